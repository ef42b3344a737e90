// Stand-in for DBFlow's FlowCursor (obfuscated `structure.j.j`): o, l, t and B read a column by name,
// giving the default when it is missing or NULL (getLongOrDefault, getIntOrDefault, getStringOrDefault)
package com.raizlabs.android.dbflow.structure.j;

import android.database.Cursor;
import android.database.CursorWrapper;

public class j extends CursorWrapper {
    j(Cursor cursor) {
        super(cursor);
    }

    private int index(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public long o(String columnName) {
        int index = index(columnName);
        return index != -1 ? getLong(index) : 0;
    }

    public int l(String columnName) {
        int index = index(columnName);
        return index != -1 ? getInt(index) : 0;
    }

    public String t(String columnName) {
        return B(columnName, null);
    }

    public String B(String columnName, String defValue) {
        int index = index(columnName);
        return index != -1 ? getString(index) : defValue;
    }
}
