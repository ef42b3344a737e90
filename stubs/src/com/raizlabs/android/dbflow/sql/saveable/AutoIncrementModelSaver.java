// Stand-in for DBFlow's AutoIncrementModelSaver: a model with an id is inserted under it,
// one without gets the table's next id
package com.raizlabs.android.dbflow.sql.saveable;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
    @Override
    protected boolean hasId(T model) {
        return adapter.getAutoIncrementingId(model).longValue() > 0;
    }
}
