// Stand-in for DBFlow's SQLite: the start of a query
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static Select select() {
        return new Select();
    }

    /** Counting is Where.hasData(), which counts whatever select began the query. */
    public static Select selectCountOf() {
        // A plain select, unlike DBFlow's.
        return new Select();
    }
}
