// Stand-in for DBFlow's From and Where: a query on one model's table, run with bound values
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(Class<T> table) {
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    private FlowCursor query(DatabaseWrapper wrapper, String columns) {
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        if (!conditions.conditions.isEmpty()) {
            conditions.appendConditionToQuery(query.append(" WHERE "), args);
        }
        return wrapper.rawQuery(query.toString(), args.toArray(new String[0]));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = query(adapter.getWritableDatabase(), "*");
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            list.add(model);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads every matching row and keeps the first, where DBFlow's querySingle adds LIMIT 1.
     */
    public T querySingle() {
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper, "COUNT(*)");
        cursor.moveToFirst();
        boolean any = cursor.getLong(0) > 0;
        cursor.close();
        return any;
    }

    public QueryTransaction<T> async() {
        return new QueryTransaction<>(this, FlowManager.getDatabaseForTable(table));
    }
}
