// Stand-in for the host server's IData: a document read and written through a cursor.
package com.wm.data;

import java.io.Serializable;

public interface IData extends Serializable {

    IDataCursor getCursor();
}
