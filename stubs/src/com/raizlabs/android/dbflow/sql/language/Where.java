// Stand-in for DBFlow's From and Where: a query on one model's table, run with bound values
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.e;
import com.raizlabs.android.dbflow.structure.j.i;
import com.raizlabs.android.dbflow.structure.j.j;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final Class<T> table;
    private final k conditions = k.q();

    Where(Class<T> table) {
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.o(condition);
        }
        return this;
    }

    private j query(i wrapper, String columns) {
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        if (!conditions.conditions.isEmpty()) {
            conditions.appendConditionToQuery(query.append(" WHERE "), args);
        }
        return wrapper.rawQuery(query.toString(), args.toArray(new String[0]));
    }

    public List<T> queryList() {
        e<T> adapter = FlowManager.getModelAdapter(table);
        j cursor = query(adapter.getWritableDatabase(), "*");
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            list.add(model);
        }
        cursor.close();
        return list;
    }

    public T querySingle() {
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasData(i wrapper) {
        j cursor = query(wrapper, "COUNT(*)");
        cursor.moveToFirst();
        boolean any = cursor.getLong(0) > 0;
        cursor.close();
        return any;
    }

    public QueryTransaction<T> async() {
        return new QueryTransaction<>(this, FlowManager.getDatabaseForTable(table));
    }
}
