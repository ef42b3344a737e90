// Stand-in for DBFlow's Select
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    public <T> Where<T> from(Class<T> table) {
        return new Where<>(table);
    }
}
