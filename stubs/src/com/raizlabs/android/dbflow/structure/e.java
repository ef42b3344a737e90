// Stand-in for DBFlow's ModelAdapter (obfuscated `structure.e`): the base of the <Model>_Table classes, which
// give the table's SQL, bind a model to statements and load it from a cursor
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.sql.language.k;
import com.raizlabs.android.dbflow.sql.language.q.a;
import com.raizlabs.android.dbflow.sql.language.q.b_2;
import com.raizlabs.android.dbflow.structure.j.g;
import com.raizlabs.android.dbflow.structure.j.i;
import com.raizlabs.android.dbflow.structure.j.j;

public abstract class e<T> {
    private final c databaseDefinition;
    private com.raizlabs.android.dbflow.sql.g.c<T> modelSaver;

    public e(c databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public i getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public com.raizlabs.android.dbflow.sql.g.c<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    public com.raizlabs.android.dbflow.sql.g.c<T> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.g.c<>();
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract a[] getAllColumnProperties();

    public abstract b_2 getProperty(String columnName);

    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void bindToInsertStatement(g statement, T model, int start);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    public void bindToStatement(g statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(g statement, T model);

    public abstract void bindToDeleteStatement(g statement, T model);

    public abstract String getDeleteStatementQuery();

    public abstract String getUpdateStatementQuery();

    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract void loadFromCursor(j cursor, T model);

    public abstract boolean exists(T model, i wrapper);

    public abstract k getPrimaryConditionClause(T model);

    public abstract T newInstance();
}
