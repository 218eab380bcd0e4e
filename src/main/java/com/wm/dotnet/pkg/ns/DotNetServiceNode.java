/*
 * A namespace service node whose invocation is forwarded to the service wm.dotnet.Runtime:invoke.
 * Its configuration (assembly, class, method, domain, instance settings and parameter
 * descriptions) lives in fields that setNodeValues loads from a Values document and getNodeValues
 * writes back, so the two methods must list the same keys. baseInvoke builds a request document
 * from these fields plus optional pipeline overrides, and fills cloned parameter descriptions with
 * inbound pipeline values. It then copies outbound values, the instance ID and the return value
 * into the same pipeline. register and unregister also add the node to, and remove it from, the
 * DotNetServiceManager singleton cache, keyed by the node's name string.
 */
package com.wm.dotnet.pkg.ns;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSField;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSRecord;
import com.wm.lang.ns.NSSignature;
import com.wm.util.Name;
import com.wm.util.Values;

/**
 * Represents a .NET service node within the Integration Server. The Node can be of type .Net Service.
 *
 */
public class DotNetServiceNode extends BaseService {

    boolean isValid = false;
    
    // property values of the node
    String m_sDomainLocation = DotNetNSConstants.DEFAULT_DOMAIN_LOCATION;
    /**
     * Fallback for the domain name at invoke time, used when the pipeline's domainName is missing
     * or empty.
     */
    String m_sDomainName = DotNetNSConstants.DEFAULT_DOMAIN_NAME;
    String m_sChannelType = DotNetNSConstants.DEFAULT_CHANNEL_TYPE;
    /**
     * setNodeValues replaces the assembly path, assembly name, class, method, instance type and
     * return type from the loaded values whether or not their keys are present.
     */
    String m_sAssemblyPath = "";
    String m_sAssemblyName = "";
    String m_sClassName = "";
    String m_sMethodName = "";
    String m_sInstanceType = "";
    /**
     * Persisted by getNodeValues. At invoke time the marshalling type sent comes from the
     * pipeline, falling back to the refid constant.
     */
    String m_sMarshallingType = DotNetNSConstants.KEY_MARSHALLING_REFID;
    /**
     * Held as an int, but written as a string both to the stored values and to the runtime
     * request; setNodeValues reads it back with getInt.
     */
    int m_iInstanceTimeout = DotNetNSConstants.DEFAULT_INSTANCE_TIMEOUT;
    String m_sMethodReturnType = "";
    String m_sSourceType = "";
    String m_sNodeVersion = DotNetNSConstants.NODE_VERSION_VALUE;

    /**
     * Parameter description templates with keys such as name, direction and value; null means the
     * method has no parameters. baseInvoke clones each template per call, so pipeline values are
     * never written into these stored templates.
     */
    IData[] m_paramInfo = null;
    /**
     * Stays true only for a node constructed without values; otherwise setNodeValues reads it from
     * the "shell" key.
     */
    boolean m_bIsShell = true;
    
    
    /**
     * With values, the node is marked as not a shell and loads its configuration, including the
     * signature. Without values, it keeps the field defaults and gets the default signature.
     */
    public DotNetServiceNode(com.wm.app.b2b.server.Package pkg, NSName name, Values vals) {
        super(pkg, name, DotNetNSConstants.DN_SERVICE_NS_TYPE);
        setInputValidatorOptions(1);
        setOutputValidatorOptions(1);
        if (vals != null) {
            m_bIsShell = false;
            setNodeValues(vals);
        } else {
            createDefaultSig();
        }
    }

    /**
     * A null name yields null instead of a node; the factory's createFromNodeDef then skips
     * caching.
     */
    public static DotNetServiceNode create(com.wm.app.b2b.server.Package pkg, NSName name, Values svcvals) {
        if (name == null) {
            return (null);
        }
        return new DotNetServiceNode(pkg, name, svcvals);
    }
    
    /**
     * Returns the name of this node.
     *
     * @return        the name of this node.
     */
    public String getName() {
		// Returns only the node-name part of the NSName, or null when either the NSName or its
		// node name is absent.
		String retval = null;
		NSName myName = getNSName();
		if (myName != null) {
		    Name name = myName.getNodeName();
		    if (name != null) {
		        retval = name.toString();
		    }
		}
		return retval;
    }
	

    /**
     * Returns the service name, fully qualified <i>folder.name:service</i>
     * 
     * @return svcName  the full service name.
     */
	public String getFullName() {
        // Null when the node has no NSName; otherwise the name qualified by its folder.
        String svcName = null;
        NSName myName = getNSName();
        if (myName != null) {
            svcName = myName.getFullName();
        }
        return svcName;
    }
    
    /**
     * Performs the invoke using this node. Immediately invokes baseInvoke(IData pipeline) 
     */
    public Values baseInvoke(Values pipe) throws Exception {
        // The IData overload returns the same pipe object it was given, so a Values argument comes
        // back as itself; any other IData is wrapped with Values.use.
        IData id = baseInvoke((IData) pipe);
        if (id != null && id instanceof Values) {
            return (Values) id;
        }
        return Values.use(id);
    }

    /**
     * Performs the actual invoke.
     */
    public IData baseInvoke(IData pipe) throws Exception {

        // Destroyed in the finally block, so the cursor is released on both success and failure.
        IDataCursor pipeCur = pipe.getCursor();
        try {
            // The caller's instance ID is passed through unchanged (possibly null), and the trace
            // flag defaults to false when it is absent.
            String strInstanceID = IDataUtil.getString(pipeCur, DotNetNSConstants.KEY_INSTANCE_ID);
            boolean traceFlag = IDataUtil.getBoolean(pipeCur, DotNetNSConstants.KEY_TRACE_FLAG, 
                    false);

            // Remains null when no templates are defined, and that null is what the request
            // carries under parameterInfo.
            IData[] inputParams = null;

            // if parameters were defined in the namespace, fill in their values
            if (m_paramInfo != null) {
                int iParamCount = m_paramInfo.length;
                inputParams = new IData[iParamCount];
                for (int ix = 0; ix < iParamCount; ix++) {
                    // Cloning keeps the stored template free of the value filled in below.
                    inputParams[ix] = IDataUtil.clone(m_paramInfo[ix]);
                    IDataCursor paramCur = inputParams[ix].getCursor();

                    // A template lacking a direction makes the comparison below fail, and the
                    // catch block rethrows that failure as a ServiceException.
                    String sDirection = IDataUtil.getString(paramCur,
                            DotNetNSConstants.KEY_PARAM_DIRECTION);
                    if (sDirection.equalsIgnoreCase(DotNetNSConstants.KEY_PARAM_DIR_IN)
                            || sDirection.equalsIgnoreCase(DotNetNSConstants.KEY_PARAM_DIR_BOTH)
                            || sDirection.equalsIgnoreCase(DotNetNSConstants.KEY_PARAM_DIR_IN_OPT)) {
                        // The value is looked up in the pipeline by the parameter's name. For
                        // example, a template {name "count", direction "in"} with count = 5 in the
                        // pipeline gets value = 5, and a missing pipeline key puts null.
                        String sParamName = IDataUtil.getString(paramCur, DotNetNSConstants.KEY_PARAM_NAME);
                        Object val = IDataUtil.get(pipeCur, sParamName);
                        IDataUtil.put(paramCur, DotNetNSConstants.KEY_PARAM_VALUE, val);
                    }
                    paramCur.destroy();
                }
            }

            IData inputIData = IDataFactory.create();
            IDataCursor inputCur = inputIData.getCursor();
            
            //domain name  at runtime
            String domainName = IDataUtil.getString(pipeCur, DotNetNSConstants.KEY_DOMAIN_NAME);
        	// For example, a pipeline domainName of "" falls back to m_sDomainName; a non-empty
        	// value overrides the stored one for this call only.
        	if (domainName == null || domainName.length() <= 0) {
        		domainName = m_sDomainName;
            }
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_DOMAIN_NAME, domainName);

            //same goes for the domain location
            String domainLocation = IDataUtil.getString(pipeCur, DotNetNSConstants.KEY_DOMAIN_LOCATION);
            if (domainLocation == null || domainLocation.length() <= 0) { 
            	domainLocation = m_sDomainLocation;
            }
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_DOMAIN_LOCATION, domainLocation);
            
            String marshallingType = IDataUtil.getString(pipeCur, DotNetNSConstants.KEY_MARSHALLING_TYPE);
            if (marshallingType == null || marshallingType.length() <= 0) {
                marshallingType = DotNetNSConstants.KEY_MARSHALLING_REFID;
            }
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_MARSHALLING_TYPE, marshallingType);

            IDataUtil.put(inputCur, DotNetNSConstants.KEY_ASSEMBLY_PATH, m_sAssemblyPath);
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_ASSEMBLY_NAME, m_sAssemblyName);
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_CLASS_NAME, m_sClassName);
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_METHOD_NAME, m_sMethodName);
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_INSTANCE_TYPE, m_sInstanceType);
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_METHOD_RETURN_TYPE, 
                    m_sMethodReturnType);

            // The trace flag and the timeout are sent as strings, for example "false" and "3" with
            // the defaults.
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_TRACE_FLAG, Boolean.toString(traceFlag));
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_INSTANCE_ID, strInstanceID);
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_INSTANCE_TIMEOUT, Integer.toString(m_iInstanceTimeout));
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_METHOD_RETURN_TYPE, m_sMethodReturnType);
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_PARAM_INFO, inputParams);
            IDataUtil.put(inputCur, DotNetNSConstants.KEY_SOURCE_TYPE, m_sSourceType);
            
            // The request cursor is closed before the runtime call because the document is
            // complete at this point.
            inputCur.destroy();

            // Any failure from the runtime service is rethrown as a ServiceException by the catch
            // below.
            IData outputIData = Service.doInvoke("wm.dotnet.Runtime", 
                    "invoke", inputIData);

            // extract values from the return document
            IDataCursor outCur = outputIData.getCursor();
            // Only out and in-out entries are written back, under their parameter names. For
            // example, {name "total", direction "out", value 12} puts total = 12 into the
            // pipeline.
            IData[] outputParams = IDataUtil.getIDataArray(outCur, 
                    DotNetNSConstants.KEY_PARAM_INFO);
            if (outputParams != null) {
                int iParamCount = outputParams.length;

                for (int ix = 0; ix < iParamCount; ix++) {
                    IDataCursor paramCur = outputParams[ix].getCursor();
                    String sDirection = IDataUtil.getString(paramCur, 
                            DotNetNSConstants.KEY_PARAM_DIRECTION);
                    if (sDirection.equalsIgnoreCase(DotNetNSConstants.KEY_PARAM_DIR_OUT)
                            || sDirection.equalsIgnoreCase(DotNetNSConstants.KEY_PARAM_DIR_BOTH)) {
                        String sParamName = IDataUtil.getString(paramCur, 
                                DotNetNSConstants.KEY_PARAM_NAME);
                        Object obj = IDataUtil.get(paramCur, DotNetNSConstants.KEY_PARAM_VALUE);
                        IDataUtil.put(pipeCur, sParamName, obj);
                    }
                    paramCur.destroy();
                }
                // The instance ID is copied back only when the response carried parameterInfo;
                // otherwise the pipeline keeps whatever instanceID it already had.
                String strRetInstanceID = IDataUtil.getString(outCur, 
                        DotNetNSConstants.KEY_INSTANCE_ID);
                IDataUtil.put(pipeCur, DotNetNSConstants.KEY_INSTANCE_ID, 
                        strRetInstanceID);
            }
            // The return value is always copied, so a response without one puts return = null into
            // the pipeline.
            Object obj = IDataUtil.get(outCur, DotNetNSConstants.KEY_RETURN_VAR_NAME);
            IDataUtil.put(pipeCur, DotNetNSConstants.KEY_RETURN_VAR_NAME, obj);
            outCur.destroy();
        } catch (Exception ex) {
            throw new ServiceException(ex);
        } finally {
            pipeCur.destroy();
        }
        // The caller's pipeline object is returned after being modified in place.
        return pipe;
    }

    public boolean isValid() {
        return isValid;
    }

    public boolean isShell() {
        return m_bIsShell;
    }
    
    public void setShell(boolean bState) {
        m_bIsShell = bState;
    }

    /**
     * Converts this Java object to a String.
     */
    @Override
    public String toString() {
        return (getNSName().toString());
    }
    
    /**
     * Returns an IData representation of this object.
     *
     * @return Puts the basic service properties into a document of KVPs so it
     * can be converted to Values.
     */
    @Override
	public IData getAsData() {

	return super.getAsData();
    }



    /**
     * Initializes the object given a Data document.
     * 
     * @param values puts the basic service properties into a document of KVPs
     * so it can be converted to Values.
     */
    @Override
    public void setFromData(IData values) {
	super.setFromData(values);
    }

    @Override
    public Values getValues() {
        // Adds the signature type and then copies in the node-specific values, so the result holds
        // the base values plus every key written by getNodeValues.
        Values values = super.getValues();

        values.put("svc_sigtype", getServiceSigtypeString());
        Values nodeValues = getNodeValues();
        values.copyFrom(nodeValues);
        return values;
    }

    @Override
    public void setValues(Values values) {
        super.setValues(values);
        // The order matters here: the base values go first, then the signature type, then
        // setNodeValues, which also replaces the signature.
        setServiceSigtype(values.getString("svc_sigtype"));
        setNodeValues(values);
    }

    @Override
    public Values getNodeValues() {

        // Every key written here must be read back in setNodeValues, or a saved node will not
        // round-trip.
        Values svals = super.getNodeValues();

        svals.put(DotNetNSConstants.KEY_DOMAIN_LOCATION, m_sDomainLocation);
        svals.put(DotNetNSConstants.KEY_DOMAIN_NAME, m_sDomainName);
        svals.put(DotNetNSConstants.KEY_CHANNEL_TYPE, m_sChannelType);
        svals.put(DotNetNSConstants.KEY_MARSHALLING_TYPE, m_sMarshallingType);
        svals.put(DotNetNSConstants.KEY_ASSEMBLY_PATH, m_sAssemblyPath);
        svals.put(DotNetNSConstants.KEY_ASSEMBLY_NAME, m_sAssemblyName);
        svals.put(DotNetNSConstants.KEY_CLASS_NAME, m_sClassName);
        svals.put(DotNetNSConstants.KEY_METHOD_NAME, m_sMethodName);
        svals.put(DotNetNSConstants.KEY_INSTANCE_TYPE, m_sInstanceType);
        svals.put(DotNetNSConstants.KEY_INSTANCE_TIMEOUT, Integer.toString(m_iInstanceTimeout));
        svals.put(DotNetNSConstants.KEY_METHOD_RETURN_TYPE, m_sMethodReturnType);
        svals.put(DotNetNSConstants.KEY_PARAM_INFO, m_paramInfo);
        svals.put(DotNetNSConstants.KEY_SHELL_TYPE, Boolean.valueOf(m_bIsShell));
        svals.put(DotNetNSConstants.KEY_SOURCE_TYPE, m_sSourceType);
        svals.put(DotNetNSConstants.KEY_NODE_VERSION, m_sNodeVersion);

        return svals;
    }

    @Override
    public void setNodeValues(Values val) {
        super.setNodeValues(val);
        // The service type is set to dotnet/unknown whatever the incoming values contain.
        setServiceType(DotNetNSConstants.DN_SERVICE_NS_TYPE);
        // Domain, channel and marshalling keep their current values when their keys are absent,
        // whereas source type falls back to "unknown" and version falls back to "1".
        if (val.containsKey(DotNetNSConstants.KEY_DOMAIN_LOCATION)) {
            m_sDomainLocation = val.getString(DotNetNSConstants.KEY_DOMAIN_LOCATION);
        }

        if (val.containsKey(DotNetNSConstants.KEY_DOMAIN_NAME)) {
            m_sDomainName = val.getString(DotNetNSConstants.KEY_DOMAIN_NAME);
        }

        if (val.containsKey(DotNetNSConstants.KEY_CHANNEL_TYPE)) {
            m_sChannelType = val.getString(DotNetNSConstants.KEY_CHANNEL_TYPE);
        }

        if (val.containsKey(DotNetNSConstants.KEY_MARSHALLING_TYPE)) {
            m_sMarshallingType = val.getString(DotNetNSConstants.KEY_MARSHALLING_TYPE);
        }
        
        if (val.containsKey(DotNetNSConstants.KEY_SOURCE_TYPE)) {
            m_sSourceType = val.getString(DotNetNSConstants.KEY_SOURCE_TYPE);
        } else {
        	m_sSourceType = DotNetNSConstants.DN_SERVICE_SUBTYPE_NAME;
        }
        
        if (val.containsKey(DotNetNSConstants.KEY_NODE_VERSION)) {
            m_sNodeVersion =  val.getString(DotNetNSConstants.KEY_NODE_VERSION);
        } else {
            setM_sNodeVersion("1");
        }

        m_sAssemblyPath = val.getString(DotNetNSConstants.KEY_ASSEMBLY_PATH);
        m_sAssemblyName = val.getString(DotNetNSConstants.KEY_ASSEMBLY_NAME);
        m_sClassName = val.getString(DotNetNSConstants.KEY_CLASS_NAME);
        m_sMethodName = val.getString(DotNetNSConstants.KEY_METHOD_NAME);
        m_sInstanceType = val.getString(DotNetNSConstants.KEY_INSTANCE_TYPE);
        m_iInstanceTimeout = val.getInt(DotNetNSConstants.KEY_INSTANCE_TIMEOUT);
        m_sMethodReturnType = val.getString(DotNetNSConstants.KEY_METHOD_RETURN_TYPE);
        m_paramInfo = val.getValuesArray(DotNetNSConstants.KEY_PARAM_INFO);

        m_bIsShell = val.getBoolean(DotNetNSConstants.KEY_SHELL_TYPE);

        // The signature may arrive as a ready NSSignature or as Values to be built against this
        // node's namespace. Anything else, including null, resets the signature to the default.
        Object sigObj = val.get("svc_sig"); // may be an NSSignature or Values
        if (sigObj != null && sigObj instanceof NSSignature) {
            setSignature((NSSignature) sigObj);
        } else if (sigObj != null && sigObj instanceof Values) {
            setSignature(NSSignature.create(getNamespace(), 
                            (Values) sigObj));
        } else {
            // empty signature
            createDefaultSig();
        }
    }
    
    /**
     * The default signature has optional input fields trace, instanceID, domainName and
     * marshallingType, and optional output fields return and instanceID, which match the pipeline
     * keys that baseInvoke reads and writes.
     */
    protected void createDefaultSig() {
        NSField nsField = null;
        
        NSRecord inRootRec = new NSRecord(null, "input", 0);
        
        nsField = new NSField(getNamespace(), DotNetNSConstants.KEY_TRACE_FLAG, 1, 0);
        nsField.setOptional(true);
        inRootRec.addField(nsField);
        
        nsField = new NSField(getNamespace(), DotNetNSConstants.KEY_INSTANCE_ID, 1, 0);
        nsField.setOptional(true);
        inRootRec.addField(nsField);
        
        nsField = new NSField(getNamespace(), DotNetNSConstants.KEY_DOMAIN_NAME, 1, 0);
        nsField.setOptional(true);
        inRootRec.addField(nsField);
        
        nsField = new NSField(getNamespace(), DotNetNSConstants.KEY_MARSHALLING_TYPE, 1, 0);
        nsField.setOptional(true);
        inRootRec.addField(nsField);

        NSRecord outRootRec = new NSRecord(null, "output", 0);
        
        nsField = new NSField(getNamespace(), DotNetNSConstants.KEY_RETURN_VAR_NAME, 1, 0);
        nsField.setOptional(true);
        outRootRec.addField(nsField);
        
        nsField = new NSField(getNamespace(), DotNetNSConstants.KEY_INSTANCE_ID, 1, 0);
        nsField.setOptional(true);
        outRootRec.addField(nsField);

        NSSignature newSig = new NSSignature(inRootRec, outRootRec);
        setSignature(newSig);
    }

    @Override
    public boolean register() {
        // The result is that of the cache step, which always returns true.
        super.register();
        return registerDotNetNode();
    }

    /*
     * Adds this node to the service manager cache.
     */
    private boolean registerDotNetNode() {
        DotNetServiceManager nodeManager = DotNetServiceManager.getInstance();
        nodeManager.cacheNode(this);
        return true;
    }

    @Override
    public boolean unregister() {
        // The node is removed from the manager cache after the base unregister, and the method
        // always reports true.
        super.unregister();
        return (unregisterDotNetNode());
    }
    
    /*
     * Removes this node from the service manager cache.
     */
    private boolean unregisterDotNetNode() {       
        DotNetServiceManager nodeManager = DotNetServiceManager.getInstance();
        nodeManager.uncacheNode(this);
        return true;
    }

    /**
     * The setter below is also used by setNodeValues to apply the "1" fallback.
     */
    public String getM_sNodeVersion() {
        return m_sNodeVersion;
    }

    public void setM_sNodeVersion(String nodeVersion) {
        m_sNodeVersion = nodeVersion;
    }
}
