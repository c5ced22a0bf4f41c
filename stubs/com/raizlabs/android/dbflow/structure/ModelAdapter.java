package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Stand-in for DBFlow (not served by a registry): the table of one model class. Subclasses (the
 * X_Table classes) give the SQL and the bindings; this class runs them.
 */
public abstract class ModelAdapter<TModel> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract Property getProperty(String columnName);

    public abstract String getTableName();

    public abstract TModel newInstance();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    /**
     * Package-private here, so only BaseModel reaches it; DBFlow's ModelAdapter save, insert,
     * update and delete are public.
     */
    boolean save(TModel model) {
        // When the row exists but the update changes none, this returns false; DBFlow then falls
        // back to an insert.
        return exists(model, databaseDefinition.getWritableDatabase()) ? update(model) : insert(model) != -1;
    }

    long insert(TModel model) {
        DatabaseStatement statement = databaseDefinition.getWritableDatabase().compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    boolean update(TModel model) {
        DatabaseStatement statement = databaseDefinition.getWritableDatabase().compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    boolean delete(TModel model) {
        DatabaseStatement statement = databaseDefinition.getWritableDatabase().compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
