/*
 * Maps DeviceTimeTitle objects to rows of the DeviceTimeTitle SQLite table through DBFlow's
 * ModelAdapter. The Property constants name the eight columns. The bind methods write model values
 * into ContentValues or prepared statements in the column order of the SQL strings below, and
 * loadFromCursor reads a row back. Rows are keyed by the pair (cid, stream): exists, delete and
 * the update's WHERE clause all match on both. Positions in each bind method must stay in step
 * with the placeholders of the matching query string.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class DeviceTimeTitle_Table extends ModelAdapter<DeviceTimeTitle> {
    /**
     * One Property per column, for DBFlow query building and getProperty; cid and stream together
     * form the primary key.
     */
    public static final Property<String> cid = new Property<>(DeviceTimeTitle.class, "cid");
    public static final Property<Integer> stream = new Property<>(DeviceTimeTitle.class, "stream");
    public static final Property<Integer> videoWidth = new Property<>(DeviceTimeTitle.class, "videoWidth");
    public static final Property<Integer> videoHeight = new Property<>(DeviceTimeTitle.class, "videoHeight");
    public static final Property<Integer> titleWidth = new Property<>(DeviceTimeTitle.class, "titleWidth");
    public static final Property<Integer> titleHeight = new Property<>(DeviceTimeTitle.class, "titleHeight");
    public static final Property<Integer> locationX = new Property<>(DeviceTimeTitle.class, "locationX");
    public static final Property<Integer> locationY = new Property<>(DeviceTimeTitle.class, "locationY");
    /**
     * Listed in the same order as the columns of the INSERT query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{cid, stream, videoWidth, videoHeight, titleWidth, titleHeight, locationX, locationY};
    public DeviceTimeTitle_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DeviceTimeTitle> getModelClass() {
        return DeviceTimeTitle.class;
    }

    @Override
    public final DeviceTimeTitle newInstance() {
        return new DeviceTimeTitle();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Column names are put in backtick-quoted form before matching, as the case labels show,
        // so "cid" and "`cid`" resolve alike. Any other name throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
        case "`cid`":
            return cid;
        case "`stream`":
            return stream;
        case "`videoWidth`":
            return videoWidth;
        case "`videoHeight`":
            return videoHeight;
        case "`titleWidth`":
            return titleWidth;
        case "`titleHeight`":
            return titleHeight;
        case "`locationX`":
            return locationX;
        case "`locationY`":
            return locationY;
        default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DeviceTimeTitle model) {
        // Keys carry the backticks used by the column names in the queries.
        values.put("`cid`", model.getCid());
        values.put("`stream`", model.getStream());
        values.put("`videoWidth`", model.getVideoWidth());
        values.put("`videoHeight`", model.getVideoHeight());
        values.put("`titleWidth`", model.getTitleWidth());
        values.put("`titleHeight`", model.getTitleHeight());
        values.put("`locationX`", model.getLocationX());
        values.put("`locationY`", model.getLocationY());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, DeviceTimeTitle model, int start) {
        // start offsets every index; with start 0, cid binds at 1 and locationY at 8, matching the
        // eight placeholders of getCompiledStatementQuery. A null cid is bound as SQL NULL, while
        // the int columns always get a value.
        databaseStatement.bindStringOrNull(1 + start, model.getCid());
        databaseStatement.bindLong(2 + start, model.getStream());
        databaseStatement.bindLong(3 + start, model.getVideoWidth());
        databaseStatement.bindLong(4 + start, model.getVideoHeight());
        databaseStatement.bindLong(5 + start, model.getTitleWidth());
        databaseStatement.bindLong(6 + start, model.getTitleHeight());
        databaseStatement.bindLong(7 + start, model.getLocationX());
        databaseStatement.bindLong(8 + start, model.getLocationY());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, DeviceTimeTitle model) {
        // Indexes 1 to 8 fill the SET list of getUpdateStatementQuery.
        databaseStatement.bindStringOrNull(1, model.getCid());
        databaseStatement.bindLong(2, model.getStream());
        databaseStatement.bindLong(3, model.getVideoWidth());
        databaseStatement.bindLong(4, model.getVideoHeight());
        databaseStatement.bindLong(5, model.getTitleWidth());
        databaseStatement.bindLong(6, model.getTitleHeight());
        databaseStatement.bindLong(7, model.getLocationX());
        databaseStatement.bindLong(8, model.getLocationY());
        // Indexes 9 and 10 fill the WHERE cid and stream, so the row is found by the model's
        // current key.
        databaseStatement.bindStringOrNull(9, model.getCid());
        databaseStatement.bindLong(10, model.getStream());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, DeviceTimeTitle model) {
        // Fills the two placeholders of getDeleteStatementQuery, which are cid and stream.
        databaseStatement.bindStringOrNull(1, model.getCid());
        databaseStatement.bindLong(2, model.getStream());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DeviceTimeTitle model) {
        // The OrDefault getters return a default instead of failing when a column is missing or
        // NULL.
        model.setCid(cursor.getStringOrDefault("cid"));
        model.setStream(cursor.getIntOrDefault("stream"));
        model.setVideoWidth(cursor.getIntOrDefault("videoWidth"));
        model.setVideoHeight(cursor.getIntOrDefault("videoHeight"));
        model.setTitleWidth(cursor.getIntOrDefault("titleWidth"));
        model.setTitleHeight(cursor.getIntOrDefault("titleHeight"));
        model.setLocationX(cursor.getIntOrDefault("locationX"));
        model.setLocationY(cursor.getIntOrDefault("locationY"));
    }

    @Override
    public final boolean exists(DeviceTimeTitle model, DatabaseWrapper wrapper) {
        // Counts the rows matching this model's cid and stream; hasData is true when there is at
        // least one.
        return SQLite.selectCountOf().from(DeviceTimeTitle.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DeviceTimeTitle model) {
        // Both key columns are joined with AND, so only the exact (cid, stream) pair matches.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(cid.eq(model.getCid()));
        clause.and(stream.eq(model.getStream()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Plain INSERT with no conflict clause, so inserting an existing (cid, stream) pair runs
        // into the primary key constraint.
        return "INSERT INTO `DeviceTimeTitle`(`cid`,`stream`,`videoWidth`,`videoHeight`,`titleWidth`,`titleHeight`,`locationX`,`locationY`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op; the composite key allows one row per
        // (cid, stream) pair.
        return "CREATE TABLE IF NOT EXISTS `DeviceTimeTitle`(`cid` TEXT, `stream` INTEGER, `videoWidth` INTEGER, `videoHeight` INTEGER, `titleWidth` INTEGER, `titleHeight` INTEGER, `locationX` INTEGER, `locationY` INTEGER, PRIMARY KEY(`cid`, `stream`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DeviceTimeTitle` WHERE `cid`=? AND `stream`=?";
    }

    @Override
    public final String getTableName() {
        // The returned name includes its backticks.
        return "`DeviceTimeTitle`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The key columns are also set, from the same values bound again in the WHERE clause.
        return "UPDATE `DeviceTimeTitle` SET `cid`=?,`stream`=?,`videoWidth`=?,`videoHeight`=?,`titleWidth`=?,`titleHeight`=?,`locationX`=?,`locationY`=? WHERE `cid`=? AND `stream`=?";
    }
}
