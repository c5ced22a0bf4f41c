package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow (not served by a registry): UPDATE of one table. */
public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLOperator... values) {
        return new Set<>(table, values);
    }
}
