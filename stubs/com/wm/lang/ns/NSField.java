// Stand-in for the host server's NSField: one field of a signature, optionally naming a document type.
package com.wm.lang.ns;

import com.wm.app.b2b.server.ns.Namespace;
import com.wm.util.Values;

public class NSField {

    private final String name;
    private final int type;
    private final int dim;
    private final String reference;
    private boolean optional;

    public NSField(Namespace ns, String name, int type, int dim) {
        this(name, type, dim, null);
    }

    public NSField(String name, int type, int dim, String reference) {
        this.name = name;
        this.type = type;
        this.dim = dim;
        this.reference = reference;
    }

    static NSField create(Values vals) {
        NSField field = new NSField(vals.getString("name"), vals.getInt("type"), vals.getInt("dim"),
                vals.getString("reference"));
        field.setOptional(vals.getBoolean("optional"));
        return field;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public String getName() {
        return name;
    }

    public String getReference() {
        return reference;
    }

    Values toValues() {
        Values vals = new Values();
        vals.put("name", name);
        vals.put("type", type);
        vals.put("dim", dim);
        vals.put("optional", optional);
        vals.put("reference", reference);
        return vals;
    }
}
