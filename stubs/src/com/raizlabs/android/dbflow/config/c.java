// Stand-in for DBFlow's DatabaseDefinition (obfuscated `config.c`): one open database and its transactions
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.raizlabs.android.dbflow.structure.j.i;

public class c {
    private final SQLiteDatabase database;
    private final i wrapper;

    c(SQLiteDatabase database) {
        this.database = database;
        wrapper = new i(database);
    }

    public i getWritableDatabase() {
        return wrapper;
    }

    public void executeTransaction(ITransaction transaction) {
        database.beginTransaction();
        try {
            transaction.execute(wrapper);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
