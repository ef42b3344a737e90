// Stand-in for DBFlow's DatabaseWrapper (obfuscated `structure.j.i`)
package com.raizlabs.android.dbflow.structure.j;

import android.database.sqlite.SQLiteDatabase;

public class i {
    private final SQLiteDatabase database;

    public i(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public g compileStatement(String query) {
        return new g(database.compileStatement(query));
    }

    public j rawQuery(String query, String[] selectionArgs) {
        return new j(database.rawQuery(query, selectionArgs));
    }
}
