// Stand-in for DBFlow's QueryBuilder
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
