package com.raizlabs.android.dbflow.sql;

/** Stand-in for DBFlow (not served by a registry): quoting of SQL names. */
public class QueryBuilder {

    /** Puts a column or table name in backquotes unless it already is. */
    public static String quoteIfNeeded(String name) {
        return name != null && !name.startsWith("`") ? "`" + name + "`" : name;
    }
}
