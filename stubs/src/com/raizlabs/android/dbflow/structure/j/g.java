// Stand-in for DBFlow's DatabaseStatement (obfuscated `structure.j.g`); `a` is bindStringOrNull
package com.raizlabs.android.dbflow.structure.j;

import android.database.sqlite.SQLiteStatement;

public class g {
    private final SQLiteStatement statement;

    g(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void a(int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
