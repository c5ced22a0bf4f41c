package com.raizlabs.android.dbflow.sql.language.property;

/** Stand-in for DBFlow (not served by a registry): a column of a table. */
public interface IProperty {
}
