package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow (not served by a registry): a SELECT or DELETE of one table. */
public class From<T> {
    final String statement;
    final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    void appendHead(StringBuilder query, String tableName, List<Object> args) {
        query.append(statement).append(" FROM ").append(tableName);
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
