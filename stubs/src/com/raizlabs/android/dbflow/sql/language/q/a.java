// Stand-in for DBFlow's IProperty (obfuscated `sql.language.q.a`)
package com.raizlabs.android.dbflow.sql.language.q;

public interface a {
    String getQuery();
}
