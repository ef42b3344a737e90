// Stand-in for DBFlow's DatabaseDefinition: one open database and its transactions
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class DatabaseDefinition {
    private final SQLiteDatabase database;
    private final DatabaseWrapper wrapper;

    DatabaseDefinition(SQLiteDatabase database) {
        this.database = database;
        wrapper = new DatabaseWrapper(database);
    }

    public DatabaseWrapper getWritableDatabase() {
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
