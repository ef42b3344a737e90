// Stand-in for DBFlow's ModelSaver: writes a model through its adapter's statements
// and tells the DirectModelNotifier listeners
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {
    protected ModelAdapter<T> adapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        adapter = modelAdapter;
    }

    public boolean save(T model) {
        DatabaseWrapper wrapper = adapter.getWritableDatabase();
        boolean saved = adapter.exists(model, wrapper) && update(model);
        if (!saved) {
            saved = insert(model) > -1;
        }
        if (saved) {
            // Only DirectModelNotifier is told here, where DBFlow sends changes through
            // NotifyDistributor to the notifier the database is set to use.
            DirectModelNotifier.get().notifyModelChanged(model, BaseModel.Action.SAVE);
        }
        return saved;
    }

    /** Whether the insert names the model's own id (getCompiledStatementQuery) or leaves it to the table. */
    protected boolean hasId(T model) {
        return false;
    }

    /**
     * No foreign keys are saved before the insert, unlike DBFlow, which calls saveForeignKeys
     * first.
     */
    public long insert(T model) {
        boolean withId = hasId(model);
        DatabaseStatement statement = adapter.getWritableDatabase().compileStatement(
                withId ? adapter.getCompiledStatementQuery() : adapter.getInsertStatementQuery());
        if (withId) {
            adapter.bindToStatement(statement, model);
        } else {
            adapter.bindToInsertStatement(statement, model, 0);
        }
        long id = statement.executeInsert();
        statement.close();
        if (id > -1) {
            adapter.updateAutoIncrement(model, id);
            DirectModelNotifier.get().notifyModelChanged(model, BaseModel.Action.INSERT);
        }
        return id;
    }

    public boolean update(T model) {
        DatabaseStatement statement = adapter.getWritableDatabase().compileStatement(adapter.getUpdateStatementQuery());
        adapter.bindToUpdateStatement(statement, model);
        boolean updated = statement.executeUpdateDelete() != 0;
        statement.close();
        if (updated) {
            DirectModelNotifier.get().notifyModelChanged(model, BaseModel.Action.UPDATE);
        }
        return updated;
    }

    public boolean delete(T model) {
        DatabaseStatement statement = adapter.getWritableDatabase().compileStatement(adapter.getDeleteStatementQuery());
        adapter.bindToDeleteStatement(statement, model);
        boolean deleted = statement.executeUpdateDelete() != 0;
        statement.close();
        if (deleted) {
            DirectModelNotifier.get().notifyModelChanged(model, BaseModel.Action.DELETE);
            adapter.updateAutoIncrement(model, 0);
        }
        return deleted;
    }
}
