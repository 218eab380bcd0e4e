// Stand-in for the host server's NSRecord: a named list of fields.
package com.wm.lang.ns;

import com.wm.app.b2b.server.ns.Namespace;
import com.wm.util.Values;

import java.util.ArrayList;
import java.util.List;

public class NSRecord {

    private final String name;
    private final int dim;
    private final List<NSField> fields = new ArrayList<NSField>();

    public NSRecord(Namespace ns, String name, int dim) {
        this.name = name;
        this.dim = dim;
    }

    static NSRecord create(Values vals) {
        NSRecord rec = new NSRecord(null, vals.getString("name"), vals.getInt("dim"));
        for (Values field : vals.getValuesArray("fields")) {
            rec.addField(NSField.create(field));
        }
        return rec;
    }

    public void addField(NSField field) {
        fields.add(field);
    }

    public NSField[] getFields() {
        return fields.toArray(new NSField[0]);
    }

    Values toValues() {
        Values[] fieldVals = new Values[fields.size()];
        for (int i = 0; i < fieldVals.length; i++) {
            fieldVals[i] = fields.get(i).toValues();
        }
        Values vals = new Values();
        vals.put("name", name);
        vals.put("dim", dim);
        vals.put("fields", fieldVals);
        return vals;
    }
}
