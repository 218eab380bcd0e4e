// Stand-in for the host server's IDataCursor: a handle on one document.
package com.wm.data;

import com.wm.util.Values;

public class IDataCursor {

    final Values data;

    public IDataCursor(Values data) {
        this.data = data;
    }

    public void destroy() {
    }
}
