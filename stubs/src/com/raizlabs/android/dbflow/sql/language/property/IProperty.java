// Stand-in for DBFlow's IProperty
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    String getQuery();
}
