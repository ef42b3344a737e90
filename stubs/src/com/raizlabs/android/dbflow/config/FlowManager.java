// Stand-in for DBFlow's FlowManager: opens each database on the platform's SQLite and finds each model's
// <Model>_Table adapter, creating its table on first use
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new ConcurrentHashMap<>();

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
        databases.clear();
        adapters.clear();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> database) {
        DatabaseDefinition definition = databases.get(database);
        if (definition == null) {
            definition = new DatabaseDefinition(context.openOrCreateDatabase(database.getSimpleName() + ".db", Context.MODE_PRIVATE, null));
            databases.put(database, definition);
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return getDatabase(table.getAnnotation(Table.class).database());
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            DatabaseDefinition definition = getDatabaseForTable(table);
            try {
                adapter = (ModelAdapter<T>) Class.forName(table.getName() + "_Table").getConstructor(DatabaseDefinition.class).newInstance(definition);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
            // Each table is created here on its first adapter lookup; DBFlow instead creates every
            // table of a database when that database is first created.
            definition.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(table, adapter);
        }
        return adapter;
    }
}
