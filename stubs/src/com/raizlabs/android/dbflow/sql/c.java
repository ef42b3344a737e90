// Stand-in for DBFlow's QueryBuilder (obfuscated `sql.c`); `p` is quoteIfNeeded
package com.raizlabs.android.dbflow.sql;

public class c {
    public static String p(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
