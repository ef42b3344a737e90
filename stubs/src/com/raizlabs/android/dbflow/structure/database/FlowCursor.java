// Stand-in for DBFlow's FlowCursor: reads a column by name,
// giving the default when it is missing or NULL
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int index(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public long getLongOrDefault(String columnName) {
        int index = index(columnName);
        return index != -1 ? getLong(index) : 0;
    }

    public int getIntOrDefault(String columnName) {
        int index = index(columnName);
        return index != -1 ? getInt(index) : 0;
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(columnName, null);
    }

    public String getStringOrDefault(String columnName, String defValue) {
        int index = index(columnName);
        return index != -1 ? getString(index) : defValue;
    }
}
