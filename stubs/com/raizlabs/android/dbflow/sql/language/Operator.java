package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow (not served by a registry): `column`=value (IS NULL for null). */
public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final T value;

    private Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    public static <T> Operator<T> of(String columnName, T value) {
        return new Operator<>(columnName, value);
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (value == null) {
            query.append(columnName).append(" IS NULL");
            return;
        }
        // Binds values as '?' parameters; DBFlow writes them, escaped, into the SQL text.
        query.append(columnName).append("=?");
        args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
    }
}
