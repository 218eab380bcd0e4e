// Stand-in for the host server's IDataUtil: reads and writes a document through its cursor.
package com.wm.data;

import com.wm.util.Values;

public class IDataUtil {

    public static Object get(IDataCursor cur, String key) {
        return cur.data.get(key);
    }

    public static String getString(IDataCursor cur, String key) {
        return cur.data.getString(key);
    }

    public static boolean getBoolean(IDataCursor cur, String key, boolean defaultValue) {
        return cur.data.containsKey(key) ? cur.data.getBoolean(key) : defaultValue;
    }

    public static IData[] getIDataArray(IDataCursor cur, String key) {
        return (IData[]) cur.data.get(key);
    }

    public static void put(IDataCursor cur, String key, Object value) {
        cur.data.put(key, value);
    }

    public static IData clone(IData data) {
        Values copy = new Values();
        copy.copyFrom(Values.use(data));
        return copy;
    }
}
