package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for DBFlow (not served by a registry): a statement with its conditions (joined with
 * AND), run with the values as parameters.
 */
public class Where<T> {
    private final From<T> from;
    private final List<SQLOperator> conditions = new ArrayList<>();

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions.addAll(Arrays.asList(conditions));
    }

    /**
     * Only and() is offered here; DBFlow's Where also has or(), orderBy(), limit() and more.
     */
    public Where<T> and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<Object> args = new ArrayList<>();
        String query = build(adapter, args);
        List<T> rows = new ArrayList<>();
        FlowCursor cursor = new FlowCursor(database().rawQuery(query, strings(args)));
        try {
            while (cursor.moveToNext()) {
                T row = adapter.newInstance();
                adapter.loadFromCursor(cursor, row);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The first row that matches, or null. */
    public T querySingle() {
        // Reads every matching row and keeps the first; DBFlow's querySingle adds LIMIT 1 instead.
        List<T> rows = queryList();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** For selectCountOf(): whether any row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String query = build(FlowManager.getModelAdapter(from.table), args);
        Cursor cursor = wrapper.rawQuery(query, strings(args));
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** Runs an UPDATE or DELETE. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String query = build(FlowManager.getModelAdapter(from.table), args);
        database().execSQL(query, args.toArray());
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
    }

    private String build(ModelAdapter<T> adapter, List<Object> args) {
        StringBuilder query = new StringBuilder();
        from.appendHead(query, adapter.getTableName(), args);
        for (int i = 0; i < conditions.size(); i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private static String[] strings(List<Object> args) {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        return values;
    }
}
