// Stand-in for DBFlow's Property: a column
// of a _Table class
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String columnName) {
        name = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    /**
     * Binds the value as a ? argument, where DBFlow writes it into the SQL.
     */
    public SQLOperator eq(T value) {
        return (query, args) -> {
            query.append(getQuery()).append("=?");
            args.add(String.valueOf(value));
        };
    }
}
