// Stand-in for DBFlow's BaseModel: a model that writes itself through its <Model>_Table adapter
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings("unchecked")
public class BaseModel {
    /**
     * Lacks DBFlow's CHANGE action.
     */
    public enum Action { SAVE, INSERT, UPDATE, DELETE }

    private ModelAdapter adapter() {
        return FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return adapter().getModelSaver().save(this);
    }

    public boolean update() {
        return adapter().getModelSaver().update(this);
    }

    public boolean delete() {
        return adapter().getModelSaver().delete(this);
    }

    public boolean exists() {
        ModelAdapter adapter = adapter();
        return adapter.exists(this, adapter.getWritableDatabase());
    }
}
