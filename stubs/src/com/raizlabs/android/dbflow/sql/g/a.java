// Stand-in for DBFlow's AutoIncrementModelSaver (obfuscated `sql.g.a`): a model with an id is inserted under it,
// one without gets the table's next id
package com.raizlabs.android.dbflow.sql.g;

public class a<T> extends c<T> {
    @Override
    protected boolean hasId(T model) {
        return adapter.getAutoIncrementingId(model).longValue() > 0;
    }
}
