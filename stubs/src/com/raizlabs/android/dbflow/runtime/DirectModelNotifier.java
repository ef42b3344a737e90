// Stand-in for DBFlow's DirectModelNotifier: tells the listeners of a model class, on the writing thread, of each
// row saved, inserted, updated or deleted
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unchecked")
public final class DirectModelNotifier {
    private static final DirectModelNotifier INSTANCE = new DirectModelNotifier();
    private final Map<Class<?>, List<ModelChangedListener>> listeners = new HashMap<>();

    public static DirectModelNotifier get() {
        return INSTANCE;
    }

    private synchronized List<ModelChangedListener> listenersOf(Class<?> table) {
        List<ModelChangedListener> list = listeners.get(table);
        if (list == null) {
            listeners.put(table, list = new CopyOnWriteArrayList<>());
        }
        return list;
    }

    public <T> void registerForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        listenersOf(table).add(listener);
    }

    public <T> void unregisterForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        listenersOf(table).remove(listener);
    }

    public void notifyModelChanged(Object model, BaseModel.Action action) {
        for (ModelChangedListener listener : listenersOf(model.getClass())) {
            listener.onModelChanged(model, action);
        }
    }

    public abstract static class ModelChangedListener<T> {
        public abstract void onModelChanged(T model, BaseModel.Action action);

        /**
         * Never called by this stub, which has no table-wide notification; DBFlow's notifier calls
         * it when a whole table changes.
         */
        public abstract void onTableChanged(Class<?> table, BaseModel.Action action);
    }
}
