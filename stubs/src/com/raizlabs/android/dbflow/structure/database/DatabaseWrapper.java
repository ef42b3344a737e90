// Stand-in for DBFlow's DatabaseWrapper
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * A class over SQLiteDatabase, where DBFlow's DatabaseWrapper is an interface.
 */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return new FlowCursor(database.rawQuery(query, selectionArgs));
    }
}
