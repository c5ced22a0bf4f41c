package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Stand-in for DBFlow (not served by a registry): holds the one database the app opens and
 * hands out the model adapters of its tables.
 */
public final class FlowManager {
    private static DatabaseDefinition database;

    private FlowManager() {
    }

    /** Opens the database that the @Database annotation of databaseClass names. */
    public static synchronized void init(Context context, Class<?> databaseClass) {
        Database annotation = databaseClass.getAnnotation(Database.class);
        if (database != null) {
            database.close();
        }
        database = new DatabaseDefinition(context, annotation.name(), annotation.version());
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init was not called; no database for " + table.getName());
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
