// Stand-in for the host server's BaseService: a service node with its type and signature.
package com.wm.app.b2b.server;

import com.wm.data.IData;
import com.wm.lang.ns.NSField;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.lang.ns.NSRecord;
import com.wm.lang.ns.NSReference;
import com.wm.lang.ns.NSServiceType;
import com.wm.lang.ns.NSSignature;
import com.wm.util.Values;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseService extends NSNode {

    private NSServiceType serviceType;
    private NSSignature signature;
    private String sigtype = "default";
    private int inputValidatorOptions;
    private int outputValidatorOptions;

    public BaseService(Package pkg, NSName name, NSServiceType serviceType) {
        super(name);
        this.serviceType = serviceType;
    }

    public abstract IData baseInvoke(IData pipeline) throws Exception;

    public void setServiceType(NSServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public NSSignature getSignature() {
        return signature;
    }

    public void setSignature(NSSignature signature) {
        this.signature = signature;
    }

    public String getServiceSigtypeString() {
        return sigtype;
    }

    public void setServiceSigtype(String sigtype) {
        this.sigtype = sigtype;
    }

    public void setInputValidatorOptions(int options) {
        inputValidatorOptions = options;
    }

    public void setOutputValidatorOptions(int options) {
        outputValidatorOptions = options;
    }

    public Values getNodeValues() {
        Values vals = new Values();
        vals.put("node_nsName", getNSName().getFullName());
        vals.put("svc_type", serviceType.getType());
        vals.put("svc_subtype", serviceType.getSubtype());
        vals.put("svc_sig", signature == null ? null : signature.toValues());
        return vals;
    }

    public void setNodeValues(Values vals) {
        if (vals.containsKey("svc_type")) {
            serviceType = NSServiceType.create(vals.getString("svc_type"), vals.getString("svc_subtype"));
        }
    }

    public Values getValues() {
        return getNodeValues();
    }

    public void setValues(Values vals) {
        setNodeValues(vals);
    }

    public IData getAsData() {
        return getValues();
    }

    public void setFromData(IData data) {
        setValues(Values.use(data));
    }

    @Override
    public NSReference[] getDependencies() {
        List<NSReference> refs = new ArrayList<NSReference>();
        if (signature != null) {
            for (NSRecord rec : new NSRecord[] {signature.getInput(), signature.getOutput()}) {
                for (NSField field : rec.getFields()) {
                    if (field.getReference() != null) {
                        refs.add(new NSReference(NSName.create(field.getReference())));
                    }
                }
            }
        }
        return refs.toArray(new NSReference[0]);
    }
}
