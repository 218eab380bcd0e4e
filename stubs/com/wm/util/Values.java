// Stand-in for the host server's Values: the document passed everywhere, keys in insertion order.
package com.wm.util;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.util.LinkedHashMap;

public class Values extends LinkedHashMap<String, Object> implements IData {

    /**
     * This stub only casts, so an IData that is not a Values throws ClassCastException, unlike the
     * library's use, which wraps any IData.
     */
    public static Values use(IData data) {
        return (Values) data;
    }

    public IDataCursor getCursor() {
        return new IDataCursor(this);
    }

    public String getString(String key) {
        Object val = get(key);
        return val == null ? null : val.toString();
    }

    public int getInt(String key) {
        Object val = get(key);
        if (val instanceof Number) {
            return ((Number) val).intValue();
        }
        return val == null ? 0 : Integer.parseInt(val.toString());
    }

    public boolean getBoolean(String key) {
        Object val = get(key);
        return val instanceof Boolean ? (Boolean) val : Boolean.parseBoolean(getString(key));
    }

    public Values[] getValuesArray(String key) {
        Object val = get(key);
        if (!(val instanceof IData[])) {
            return null;
        }
        IData[] data = (IData[]) val;
        Values[] vals = new Values[data.length];
        for (int i = 0; i < data.length; i++) {
            vals[i] = use(data[i]);
        }
        return vals;
    }

    public void copyFrom(Values other) {
        putAll(other);
    }
}
