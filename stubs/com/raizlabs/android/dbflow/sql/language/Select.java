package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow (not served by a registry): SELECT of all columns or of their count. */
public class Select {
    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns, table);
    }
}
