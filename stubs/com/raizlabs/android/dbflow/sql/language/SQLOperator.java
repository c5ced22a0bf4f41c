package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow (not served by a registry): one condition of a WHERE or SET clause. */
public interface SQLOperator {

    /** Appends the condition with '?' for its values, and adds the values to args. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
