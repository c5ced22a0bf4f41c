/*
 * Maps Device objects to and from rows of the SQLite table `Device` through the DBFlow ORM.
 * Property constants name its 21 columns, and getProperty and ALL_COLUMN_PROPERTIES expose them to
 * query builders. Writes go through bindToInsertValues or one of the three bind...Statement
 * methods, which fill the placeholders of the SQL strings returned at the end of the class, so the
 * binding order must match the column order in those strings. Reads go through loadFromCursor, and
 * the cid column is the primary key that exists, update and delete all match on.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * As a ModelAdapter subclass it is driven by DBFlow, which calls these overrides when a Device is
 * saved, loaded or deleted; every override here must describe the same 21 columns in the same
 * order.
 */
public final class Device_Table extends ModelAdapter<Device> {
    /**
     * Each constant's name string must equal the column name in the SQL strings below, since
     * getProperty and the query builders rely on that match.
     */
    public static final Property<String> deviceName = new Property<>(Device.class, "deviceName");
    public static final Property<String> username = new Property(Device.class, "username");
    public static final Property<String> password = new Property(Device.class, "password");
    public static final Property<String> passwordExpired = new Property(Device.class, "passwordExpired");
    public static final Property<String> ip = new Property(Device.class, "ip");
    public static final Property<String> cid = new Property(Device.class, "cid");
    public static final Property<String> authCode = new Property(Device.class, "authCode");
    public static final Property<String> defaultOutAuthcode = new Property(Device.class, "defaultOutAuthcode");
    public static final Property<String> dataEncodeKey = new Property(Device.class, "dataEncodeKey");
    public static final Property<String> transparentBasedata = new Property(Device.class, "transparentBasedata");
    /**
     * Integer column, stored as SQL INTEGER and bound with bindLong.
     */
    public static final Property<Integer> fromShare = new Property(Device.class, "fromShare");
    public static final Property<String> accountId = new Property(Device.class, "accountId");
    public static final Property<String> memoName = new Property(Device.class, "memoName");
    public static final Property<String> powers = new Property(Device.class, "powers");
    public static final Property<String> weekdays = new Property(Device.class, "weekdays");
    public static final Property<String> periods = new Property(Device.class, "periods");
    /**
     * Boolean properties are stored in INTEGER columns as 1 or 0 and turned back into true or
     * false in loadFromCursor.
     */
    public static final Property<Boolean> bingToSever = new Property(Device.class, "bingToSever");
    public static final Property<Boolean> derectMode = new Property(Device.class, "derectMode");
    public static final Property<Integer> connectMode = new Property(Device.class, "connectMode");
    public static final Property<String> userAccount = new Property(Device.class, "userAccount");
    public static final Property<Boolean> talkSingleMode = new Property(Device.class, "talkSingleMode");

    /**
     * Kept in the same order as the CREATE and INSERT column lists, and returned by
     * getAllColumnProperties.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceName, username, password,
            passwordExpired, ip, cid, authCode, defaultOutAuthcode, dataEncodeKey, transparentBasedata,
            fromShare, accountId, memoName, powers, weekdays, periods, bingToSever, derectMode,
            connectMode, userAccount, talkSingleMode
    };

    public Device_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so "ip" and "`ip`" both reach the same
        // case; an unknown name throws instead of returning null.
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`deviceName`":
                return deviceName;
            case "`username`":
                return username;
            case "`password`":
                return password;
            case "`passwordExpired`":
                return passwordExpired;
            case "`ip`":
                return ip;
            case "`cid`":
                return cid;
            case "`authCode`":
                return authCode;
            case "`defaultOutAuthcode`":
                return defaultOutAuthcode;
            case "`dataEncodeKey`":
                return dataEncodeKey;
            case "`transparentBasedata`":
                return transparentBasedata;
            case "`fromShare`":
                return fromShare;
            case "`accountId`":
                return accountId;
            case "`memoName`":
                return memoName;
            case "`powers`":
                return powers;
            case "`weekdays`":
                return weekdays;
            case "`periods`":
                return periods;
            case "`bingToSever`":
                return bingToSever;
            case "`derectMode`":
                return derectMode;
            case "`connectMode`":
                return connectMode;
            case "`userAccount`":
                return userAccount;
            case "`talkSingleMode`":
                return talkSingleMode;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Quoted with backticks to match the table name used in every SQL string below.
        return "`Device`";
    }

    @Override
    public final Device newInstance() {
        // Returns an empty Device; loadFromCursor then fills its fields from a row.
        return new Device();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Device model) {
        // Keys are the quoted column names; a null string getter result is stored as a null value
        // for that column.
        values.put("`deviceName`", model.getDeviceName());
        values.put("`username`", model.getUsername());
        values.put("`password`", model.getPassword());
        values.put("`passwordExpired`", model.getPasswordExpired());
        values.put("`ip`", model.getIp());
        values.put("`cid`", model.getCid());
        values.put("`authCode`", model.getAuthCode());
        values.put("`defaultOutAuthcode`", model.getDefaultOutAuthcode());
        values.put("`dataEncodeKey`", model.getDataEncodeKey());
        values.put("`transparentBasedata`", model.getTransparentBasedata());
        values.put("`fromShare`", model.getFromShare());
        values.put("`accountId`", model.getAccountId());
        values.put("`memoName`", model.getMemoName());
        values.put("`powers`", model.getPowers());
        values.put("`weekdays`", model.getWeekdays());
        values.put("`periods`", model.getPeriods());
        // Booleans are put as 1 or 0 so they match the INTEGER column type and what the statement
        // binders write.
        values.put("`bingToSever`", model.isBingToSever() ? 1 : 0);
        values.put("`derectMode`", model.isDerectMode() ? 1 : 0);
        values.put("`connectMode`", model.getConnectMode());
        values.put("`userAccount`", model.getUserAccount());
        values.put("`talkSingleMode`", model.isTalkSingleMode() ? 1 : 0);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Device model, int start) {
        // Placeholders are 1-based and shifted by start: with start 0, deviceName binds to the 1st
        // and talkSingleMode to the 21st; with start 1, they move to the 2nd and 22nd. The order
        // follows the column list in getCompiledStatementQuery, and bindStringOrNull writes SQL
        // NULL for a null string.
        statement.bindStringOrNull(1 + start, model.getDeviceName());
        statement.bindStringOrNull(2 + start, model.getUsername());
        statement.bindStringOrNull(3 + start, model.getPassword());
        statement.bindStringOrNull(4 + start, model.getPasswordExpired());
        statement.bindStringOrNull(5 + start, model.getIp());
        statement.bindStringOrNull(6 + start, model.getCid());
        statement.bindStringOrNull(7 + start, model.getAuthCode());
        statement.bindStringOrNull(8 + start, model.getDefaultOutAuthcode());
        statement.bindStringOrNull(9 + start, model.getDataEncodeKey());
        statement.bindStringOrNull(10 + start, model.getTransparentBasedata());
        // The int from getFromShare is widened to long, the only integer bind DatabaseStatement
        // offers.
        statement.bindLong(11 + start, model.getFromShare());
        statement.bindStringOrNull(12 + start, model.getAccountId());
        statement.bindStringOrNull(13 + start, model.getMemoName());
        statement.bindStringOrNull(14 + start, model.getPowers());
        statement.bindStringOrNull(15 + start, model.getWeekdays());
        statement.bindStringOrNull(16 + start, model.getPeriods());
        // A true flag becomes 1 and a false one 0, the same encoding bindToInsertValues uses.
        statement.bindLong(17 + start, model.isBingToSever() ? 1 : 0);
        statement.bindLong(18 + start, model.isDerectMode() ? 1 : 0);
        statement.bindLong(19 + start, model.getConnectMode());
        statement.bindStringOrNull(20 + start, model.getUserAccount());
        statement.bindLong(21 + start, model.isTalkSingleMode() ? 1 : 0);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Device model) {
        // The first 21 indexes fill the SET list of getUpdateStatementQuery in column order, with
        // no start offset.
        statement.bindStringOrNull(1, model.getDeviceName());
        statement.bindStringOrNull(2, model.getUsername());
        statement.bindStringOrNull(3, model.getPassword());
        statement.bindStringOrNull(4, model.getPasswordExpired());
        statement.bindStringOrNull(5, model.getIp());
        statement.bindStringOrNull(6, model.getCid());
        statement.bindStringOrNull(7, model.getAuthCode());
        statement.bindStringOrNull(8, model.getDefaultOutAuthcode());
        statement.bindStringOrNull(9, model.getDataEncodeKey());
        statement.bindStringOrNull(10, model.getTransparentBasedata());
        statement.bindLong(11, model.getFromShare());
        statement.bindStringOrNull(12, model.getAccountId());
        statement.bindStringOrNull(13, model.getMemoName());
        statement.bindStringOrNull(14, model.getPowers());
        statement.bindStringOrNull(15, model.getWeekdays());
        statement.bindStringOrNull(16, model.getPeriods());
        statement.bindLong(17, model.isBingToSever() ? 1 : 0);
        statement.bindLong(18, model.isDerectMode() ? 1 : 0);
        statement.bindLong(19, model.getConnectMode());
        statement.bindStringOrNull(20, model.getUserAccount());
        statement.bindLong(21, model.isTalkSingleMode() ? 1 : 0);
        // The 22nd placeholder is the WHERE `cid`=? key. Since both the SET value and the key come
        // from the same getCid call, the update only matches a row whose cid already equals the
        // model's, so the primary key cannot be changed through this path.
        statement.bindStringOrNull(22, model.getCid());
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Device model) {
        // Fills the single placeholder of getDeleteStatementQuery, so only the row whose cid
        // equals the model's is removed.
        statement.bindStringOrNull(1, model.getCid());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Device model) {
        // Columns are looked up by bare, unquoted name; a column that is missing from the cursor
        // or NULL yields the library default, null for strings and 0 for getIntOrDefault, so a
        // partial projection does not fail.
        model.setDeviceName(cursor.getStringOrDefault("deviceName"));
        model.setUsername(cursor.getStringOrDefault("username"));
        model.setPassword(cursor.getStringOrDefault("password"));
        model.setPasswordExpired(cursor.getStringOrDefault("passwordExpired"));
        model.setIp(cursor.getStringOrDefault("ip"));
        model.setCid(cursor.getStringOrDefault("cid"));
        model.setAuthCode(cursor.getStringOrDefault("authCode"));
        model.setDefaultOutAuthcode(cursor.getStringOrDefault("defaultOutAuthcode"));
        model.setDataEncodeKey(cursor.getStringOrDefault("dataEncodeKey"));
        model.setTransparentBasedata(cursor.getStringOrDefault("transparentBasedata"));
        model.setFromShare(cursor.getIntOrDefault("fromShare"));
        model.setAccountId(cursor.getStringOrDefault("accountId"));
        model.setMemoName(cursor.getStringOrDefault("memoName"));
        model.setPowers(cursor.getStringOrDefault("powers"));
        model.setWeekdays(cursor.getStringOrDefault("weekdays"));
        model.setPeriods(cursor.getStringOrDefault("periods"));
        // getColumnIndex returns -1 when the query did not select this column; both that case and
        // a NULL value leave the flag false, otherwise the stored 1 or 0 is read back as true or
        // false.
        int index_bingToSever = cursor.getColumnIndex("bingToSever");
        if (index_bingToSever == -1 || cursor.isNull(index_bingToSever)) {
            model.setBingToSever(false);
        } else {
            model.setBingToSever(cursor.getBoolean(index_bingToSever));
        }
        // Same absent-or-NULL-to-false rule as bingToSever.
        int index_derectMode = cursor.getColumnIndex("derectMode");
        if (index_derectMode == -1 || cursor.isNull(index_derectMode)) {
            model.setDerectMode(false);
        } else {
            model.setDerectMode(cursor.getBoolean(index_derectMode));
        }
        // connectMode reads 0 when the column is absent or NULL.
        model.setConnectMode(cursor.getIntOrDefault("connectMode"));
        model.setUserAccount(cursor.getStringOrDefault("userAccount"));
        // Same absent-or-NULL-to-false rule as the other boolean columns.
        int index_talkSingleMode = cursor.getColumnIndex("talkSingleMode");
        if (index_talkSingleMode == -1 || cursor.isNull(index_talkSingleMode)) {
            model.setTalkSingleMode(false);
        } else {
            model.setTalkSingleMode(cursor.getBoolean(index_talkSingleMode));
        }
    }

    @Override
    public final boolean exists(Device model, DatabaseWrapper wrapper) {
        // Runs a count query filtered only by the model's cid, so it reports whether a row with
        // that key is already present regardless of the other fields.
        return SQLite.selectCountOf().from(Device.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Device model) {
        // Only cid goes into the clause because it is the sole primary-key column in
        // getCreationQuery.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(cid.eq(model.getCid()));
        return clause;
    }

    /**
     * IF NOT EXISTS makes repeated creation a no-op. The declared column order is the order the
     * binders and ALL_COLUMN_PROPERTIES follow, and PRIMARY KEY(`cid`) makes SQLite reject a
     * second row with the same cid.
     */
    @Override
    public final String getCreationQuery() {
        //noinspection SpellCheckingInspection
        return "CREATE TABLE IF NOT EXISTS `Device`(`deviceName` TEXT, `username` TEXT, `password` TEXT, `passwordExpired` TEXT, `ip` TEXT, `cid` TEXT, `authCode` TEXT, `defaultOutAuthcode` TEXT, `dataEncodeKey` TEXT, `transparentBasedata` TEXT, `fromShare` INTEGER, `accountId` TEXT, `memoName` TEXT, `powers` TEXT, `weekdays` TEXT, `periods` TEXT, `bingToSever` INTEGER, `derectMode` INTEGER, `connectMode` INTEGER, `userAccount` TEXT, `talkSingleMode` INTEGER, PRIMARY KEY(`cid`))";
    }

    /**
     * Its 21 placeholders are filled by bindToInsertStatement, whose start offset shifts them when
     * the caller needs that.
     */
    @Override
    public final String getCompiledStatementQuery() {
        //noinspection SpellCheckingInspection
        return "INSERT INTO `Device`(`deviceName`,`username`,`password`,`passwordExpired`,`ip`,`cid`,`authCode`,`defaultOutAuthcode`,`dataEncodeKey`,`transparentBasedata`,`fromShare`,`accountId`,`memoName`,`powers`,`weekdays`,`periods`,`bingToSever`,`derectMode`,`connectMode`,`userAccount`,`talkSingleMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // It has 22 placeholders, the 21 SET values followed by the cid key in the WHERE clause,
        // matching bindToUpdateStatement.
        return "UPDATE `Device` SET `deviceName`=?,`username`=?,`password`=?,`passwordExpired`=?,`ip`=?,`cid`=?,`authCode`=?,`defaultOutAuthcode`=?,`dataEncodeKey`=?,`transparentBasedata`=?,`fromShare`=?,`accountId`=?,`memoName`=?,`powers`=?,`weekdays`=?,`periods`=?,`bingToSever`=?,`derectMode`=?,`connectMode`=?,`userAccount`=?,`talkSingleMode`=? WHERE `cid`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // A single placeholder, bound from the model's cid by bindToDeleteStatement.
        return "DELETE FROM `Device` WHERE `cid`=?";
    }
}
