// Stand-in for DBFlow's Property (obfuscated `sql.language.q.b`, renamed b_2 by the decompiler): a column
// of a _Table class
package com.raizlabs.android.dbflow.sql.language.q;

import com.raizlabs.android.dbflow.sql.c;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public class b_2<T> implements a {
    private final String name;

    public b_2(Class<?> table, String columnName) {
        name = columnName;
    }

    @Override
    public String getQuery() {
        return c.p(name);
    }

    public SQLOperator eq(T value) {
        return (query, args) -> {
            query.append(getQuery()).append("=?");
            args.add(String.valueOf(value));
        };
    }
}
