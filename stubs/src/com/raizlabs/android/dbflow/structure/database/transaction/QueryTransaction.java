// Stand-in for DBFlow's QueryTransaction (and AsyncQuery, which returns it from async()): runs a query on the
// transaction thread and hands its result to the callbacks on the main thread
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class QueryTransaction<T> implements ITransaction {
    public interface QueryResultSingleCallback<T> {
        void onSingleQueryResult(QueryTransaction transaction, T tResult);
    }

    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, List<T> tResult);
    }

    private final Where<T> query;
    private final DatabaseDefinition definition;
    private QueryResultSingleCallback<T> singleCallback;
    private QueryResultListCallback<T> listCallback;

    public QueryTransaction(Where<T> query, DatabaseDefinition definition) {
        this.query = query;
        this.definition = definition;
    }

    public QueryTransaction<T> querySingleResultCallback(QueryResultSingleCallback<T> callback) {
        singleCallback = callback;
        return this;
    }

    public QueryTransaction<T> queryListResultCallback(QueryResultListCallback<T> callback) {
        listCallback = callback;
        return this;
    }

    public void execute() {
        definition.beginTransactionAsync(this).build().execute();
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        List<T> result = query.queryList();
        Handler main = new Handler(Looper.getMainLooper());
        if (singleCallback != null) {
            T single = result.isEmpty() ? null : result.get(0);
            main.post(() -> singleCallback.onSingleQueryResult(this, single));
        }
        if (listCallback != null) {
            main.post(() -> listCallback.onListQueryResult(this, result));
        }
    }
}
