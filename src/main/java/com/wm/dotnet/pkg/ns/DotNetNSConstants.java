/*
 * Shared constants for the .NET service plugin. They cover the namespace service type built from a
 * type name and a subtype name, the name of a configuration data file, and the keys used both in a
 * node's stored values and in the document sent to the .NET runtime invoke service. They also hold
 * the parameter direction and marshalling values compared at invoke time, and the initial field
 * values of a new DotNetServiceNode.
 */
package com.wm.dotnet.pkg.ns;

import com.wm.lang.ns.NSServiceType;

public class DotNetNSConstants {
  
    public static final String DN_SERVICE_TYPE_NAME = "dotnet";
    public static final String DN_SERVICE_SUBTYPE_NAME = "unknown";
    
    /**
     * Pairs "dotnet" with "unknown"; DotNetServiceNode hands this type to its superclass
     * constructor and applies it again on every setNodeValues call.
     */
    public static final NSServiceType DN_SERVICE_NS_TYPE = NSServiceType.create(
        DN_SERVICE_TYPE_NAME, DN_SERVICE_SUBTYPE_NAME);
    
    /**
     * Taken from the service type's own toString, so it changes with the type and subtype names
     * above.
     */
    public static final String DN_SERVICE_NS_NAME = DN_SERVICE_NS_TYPE.toString();

    public static final String CFG_DATA_FILE_NAME = "dotnet.xml";
    
    // keys for Values document for the Node and the input/output pipeline document
    
    public static final String KEY_DOMAIN_LOCATION = "domainLocation";
    public static final String KEY_DOMAIN_NAME = "domainName";
    public static final String KEY_CHANNEL_TYPE = "channelType";
    public static final String KEY_ASSEMBLY_PATH = "assemblyPath";
    public static final String KEY_ASSEMBLY_NAME = "assemblyName";
    public static final String KEY_CLASS_NAME = "className";
    public static final String KEY_METHOD_NAME = "methodName";
    public static final String KEY_INSTANCE_TYPE = "instanceType";
    public static final String KEY_INSTANCE_ID = "instanceID";
    public static final String KEY_INSTANCE_TIMEOUT = "instanceTimeout";
    public static final String KEY_METHOD_RETURN_TYPE = "methodReturnType";
    public static final String KEY_PARAM_INFO = "parameterInfo";
    public static final String KEY_CULTURE = "culture";
    public static final String KEY_ERROR_ID = "errorID";
    public static final String KEY_ERROR_PARAMS = "errorParams";
    /**
     * Stored as a Boolean under this key by getNodeValues and read back with getBoolean in
     * setNodeValues.
     */
    public static final String KEY_SHELL_TYPE = "shell";
    public static final String KEY_TRACE_FLAG = "trace";
    public static final String KEY_MARSHALLING_TYPE = "marshallingType";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_NODE_VERSION = "version";
    
    public static final String KEY_PARAM_NAME = "name";
    public static final String KEY_PARAM_TYPE = "type";
    public static final String KEY_PARAM_DIRECTION = "direction";
    public static final String KEY_PARAM_POSITION = "position";
    public static final String KEY_PARAM_DIMENSION = "dimension";
    public static final String KEY_PARAM_VALUE = "value";
    
    /**
     * In baseInvoke, directions are compared ignoring case: "in", "in-out" and "in-optional" take
     * their value from the pipeline before the call, while "out" and "in-out" copy theirs back
     * afterwards.
     */
    public static final String KEY_PARAM_DIR_IN = "in";
    public static final String KEY_PARAM_DIR_OUT = "out";
    public static final String KEY_PARAM_DIR_BOTH = "in-out";
    public static final String KEY_PARAM_DIR_IN_OPT = "in-optional";
    
    public static final String KEY_MARSHALLING_XML = "xml";
    /**
     * Used as the initial marshalling type of a node and as the fallback at invoke time when the
     * pipeline gives no marshalling type.
     */
    public static final String KEY_MARSHALLING_REFID = "refid";
    public static final String KEY_RETURN_VAR_NAME = "return";
    
    // defaults
    public static final int DEFAULT_INSTANCE_TIMEOUT = 3;
    public static final String DEFAULT_DOMAIN_NAME = "";
    public static final String DEFAULT_DOMAIN_LOCATION = "";
    public static final String DEFAULT_CHANNEL_TYPE = "";
    /**
     * Version given to a newly constructed node; setNodeValues replaces it with "1" when the
     * loaded values carry no version key.
     */
    public static final String NODE_VERSION_VALUE = "9.0";

}
