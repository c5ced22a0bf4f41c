package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DBFlow (not served by a registry): the SET part of an UPDATE. */
public class Set<T> {
    private final Class<T> table;
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator[] values) {
        this.table = table;
        this.values = values;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(new From<T>("UPDATE", table) {
            @Override
            void appendHead(StringBuilder query, String tableName, List<Object> args) {
                query.append("UPDATE ").append(tableName).append(" SET ");
                for (int i = 0; i < values.length; i++) {
                    if (i > 0) {
                        query.append(',');
                    }
                    values[i].appendConditionToQuery(query, args);
                }
            }
        }, conditions);
    }
}
