package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.d.a.a.a_2;
import com.raizlabs.android.dbflow.d.a.a.b;
import com.raizlabs.android.dbflow.d.a.n;
import com.raizlabs.android.dbflow.d.a.o;
import com.raizlabs.android.dbflow.d.a.p;
import com.raizlabs.android.dbflow.d.c_2;
import com.raizlabs.android.dbflow.e.b.i;
import com.raizlabs.android.dbflow.e.b.j;
import com.raizlabs.android.dbflow.e.g;

/**
 * Maps Device to the `Device` table, with cid as the primary key. Column order is fixed by the
 * creation, insert and update queries below, and every binding method depends on that order.
 */
public final class Device_Table extends g<Device> {
    public static final b<String> deviceName = new b<>(Device.class, "deviceName");
    public static final b<String> username = new b(Device.class, "username");
    public static final b<String> password = new b(Device.class, "password");
    public static final b<String> passwordExpired = new b(Device.class, "passwordExpired");
    public static final b<String> ip = new b(Device.class, "ip");
    public static final b<String> cid = new b(Device.class, "cid");
    public static final b<String> authCode = new b(Device.class, "authCode");
    public static final b<String> defaultOutAuthcode = new b(Device.class, "defaultOutAuthcode");
    public static final b<String> dataEncodeKey = new b(Device.class, "dataEncodeKey");
    public static final b<String> transparentBasedata = new b(Device.class, "transparentBasedata");
    public static final b<Integer> fromShare = new b(Device.class, "fromShare");
    public static final b<String> accountId = new b(Device.class, "accountId");
    public static final b<String> memoName = new b(Device.class, "memoName");
    public static final b<String> powers = new b(Device.class, "powers");
    public static final b<String> weekdays = new b(Device.class, "weekdays");
    public static final b<String> periods = new b(Device.class, "periods");
    public static final b<Boolean> bingToSever = new b(Device.class, "bingToSever");
    public static final b<Boolean> derectMode = new b(Device.class, "derectMode");
    public static final b<Integer> connectMode = new b(Device.class, "connectMode");
    public static final b<String> userAccount = new b(Device.class, "userAccount");
    public static final b<Boolean> talkSingleMode = new b(Device.class, "talkSingleMode");

    /**
     * Keeps the same column order as the creation and insert queries. Add any new column here, in
     * its matching position in every query, and in every bind method.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{deviceName, username, password,
            passwordExpired, ip, cid, authCode, defaultOutAuthcode, dataEncodeKey, transparentBasedata,
            fromShare, accountId, memoName, powers, weekdays, periods, bingToSever, derectMode,
            connectMode, userAccount, talkSingleMode
    };

    public Device_Table(c databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final b getProperty(String name) {
        // Every case is a backquoted column name. A name that resolves to none of the 21 columns
        // falls through to the exception.
        switch (c_2.c(name)) {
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
                // Reached for any name outside this table's columns, such as a column of another
                // table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Backquoted to match the quoting used in every query string.
        return "`Device`";
    }

    @Override
    public final Device newInstance() {
        return new Device();
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Device model) {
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
        // The three boolean fields are written as 1 or 0 into INTEGER columns. loadFromCursor
        // reads them back from the same columns.
        values.put("`bingToSever`", model.isBingToSever() ? 1 : 0);
        values.put("`derectMode`", model.isDerectMode() ? 1 : 0);
        values.put("`connectMode`", model.getConnectMode());
        values.put("`userAccount`", model.getUserAccount());
        values.put("`talkSingleMode`", model.isTalkSingleMode() ? 1 : 0);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.e.b.g statement, Device model, int start) {
        // Positions 1 to 21 follow the column list in getCompiledStatementQuery, shifted by start.
        // With start 0, cid binds at 6. With start 21, it binds at 27. Reordering either the query
        // or these lines puts values in the wrong columns.
        statement.b(1 + start, model.getDeviceName());
        statement.b(2 + start, model.getUsername());
        statement.b(3 + start, model.getPassword());
        statement.b(4 + start, model.getPasswordExpired());
        statement.b(5 + start, model.getIp());
        statement.b(6 + start, model.getCid());
        statement.b(7 + start, model.getAuthCode());
        statement.b(8 + start, model.getDefaultOutAuthcode());
        statement.b(9 + start, model.getDataEncodeKey());
        statement.b(10 + start, model.getTransparentBasedata());
        statement.a(11 + start, model.getFromShare());
        statement.b(12 + start, model.getAccountId());
        statement.b(13 + start, model.getMemoName());
        statement.b(14 + start, model.getPowers());
        statement.b(15 + start, model.getWeekdays());
        statement.b(16 + start, model.getPeriods());
        statement.a(17 + start, model.isBingToSever() ? 1 : 0);
        statement.a(18 + start, model.isDerectMode() ? 1 : 0);
        statement.a(19 + start, model.getConnectMode());
        statement.b(20 + start, model.getUserAccount());
        statement.a(21 + start, model.isTalkSingleMode() ? 1 : 0);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.e.b.g statement, Device model) {
        // Positions 1 to 21 follow the SET list of getUpdateStatementQuery, in the same order as
        // the insert bindings.
        statement.b(1, model.getDeviceName());
        statement.b(2, model.getUsername());
        statement.b(3, model.getPassword());
        statement.b(4, model.getPasswordExpired());
        statement.b(5, model.getIp());
        statement.b(6, model.getCid());
        statement.b(7, model.getAuthCode());
        statement.b(8, model.getDefaultOutAuthcode());
        statement.b(9, model.getDataEncodeKey());
        statement.b(10, model.getTransparentBasedata());
        statement.a(11, model.getFromShare());
        statement.b(12, model.getAccountId());
        statement.b(13, model.getMemoName());
        statement.b(14, model.getPowers());
        statement.b(15, model.getWeekdays());
        statement.b(16, model.getPeriods());
        statement.a(17, model.isBingToSever() ? 1 : 0);
        statement.a(18, model.isDerectMode() ? 1 : 0);
        statement.a(19, model.getConnectMode());
        statement.b(20, model.getUserAccount());
        statement.a(21, model.isTalkSingleMode() ? 1 : 0);
        // Position 22 is the WHERE `cid`=? placeholder. It takes the model's current cid, which
        // also fills position 6. So the update only rewrites the row stored under that same cid
        // and cannot move a row to a new key.
        statement.b(22, model.getCid());
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.e.b.g statement, Device model) {
        // The delete query's only placeholder is cid, so the row is matched by primary key alone.
        statement.b(1, model.getCid());
    }

    @Override
    public final void loadFromCursor(j cursor, Device model) {
        model.setDeviceName(cursor.a("deviceName"));
        model.setUsername(cursor.a("username"));
        model.setPassword(cursor.a("password"));
        model.setPasswordExpired(cursor.a("passwordExpired"));
        model.setIp(cursor.a("ip"));
        model.setCid(cursor.a("cid"));
        model.setAuthCode(cursor.a("authCode"));
        model.setDefaultOutAuthcode(cursor.a("defaultOutAuthcode"));
        model.setDataEncodeKey(cursor.a("dataEncodeKey"));
        model.setTransparentBasedata(cursor.a("transparentBasedata"));
        model.setFromShare(cursor.b("fromShare"));
        model.setAccountId(cursor.a("accountId"));
        model.setMemoName(cursor.a("memoName"));
        model.setPowers(cursor.a("powers"));
        model.setWeekdays(cursor.a("weekdays"));
        model.setPeriods(cursor.a("periods"));
        // A column missing from the cursor (index -1) or holding NULL loads as false instead of
        // failing. This lets rows or projections without this column still load. derectMode and
        // talkSingleMode follow the same rule.
        int index_bingToSever = cursor.getColumnIndex("bingToSever");
        if (index_bingToSever == -1 || cursor.isNull(index_bingToSever)) {
            model.setBingToSever(false);
        } else {
            model.setBingToSever(cursor.c(index_bingToSever));
        }
        int index_derectMode = cursor.getColumnIndex("derectMode");
        if (index_derectMode == -1 || cursor.isNull(index_derectMode)) {
            model.setDerectMode(false);
        } else {
            model.setDerectMode(cursor.c(index_derectMode));
        }
        model.setConnectMode(cursor.b("connectMode"));
        model.setUserAccount(cursor.a("userAccount"));
        int index_talkSingleMode = cursor.getColumnIndex("talkSingleMode");
        if (index_talkSingleMode == -1 || cursor.isNull(index_talkSingleMode)) {
            model.setTalkSingleMode(false);
        } else {
            model.setTalkSingleMode(cursor.c(index_talkSingleMode));
        }
    }

    @Override
    public final boolean exists(Device model, i wrapper) {
        // A row exists if one matches the cid condition from getPrimaryConditionClause. No other
        // field is compared.
        return p.b().a(Device.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
    }

    @Override
    public final n getPrimaryConditionClause(Device model) {
        // The condition holds only the cid comparison, matching the primary key in the creation
        // query.
        n clause = n.h();
        clause.a(cid.a(model.getCid()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        //noinspection SpellCheckingInspection
        return "CREATE TABLE IF NOT EXISTS `Device`(`deviceName` TEXT, `username` TEXT, `password` TEXT, `passwordExpired` TEXT, `ip` TEXT, `cid` TEXT, `authCode` TEXT, `defaultOutAuthcode` TEXT, `dataEncodeKey` TEXT, `transparentBasedata` TEXT, `fromShare` INTEGER, `accountId` TEXT, `memoName` TEXT, `powers` TEXT, `weekdays` TEXT, `periods` TEXT, `bingToSever` INTEGER, `derectMode` INTEGER, `connectMode` INTEGER, `userAccount` TEXT, `talkSingleMode` INTEGER, PRIMARY KEY(`cid`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        //noinspection SpellCheckingInspection
        return "INSERT INTO `Device`(`deviceName`,`username`,`password`,`passwordExpired`,`ip`,`cid`,`authCode`,`defaultOutAuthcode`,`dataEncodeKey`,`transparentBasedata`,`fromShare`,`accountId`,`memoName`,`powers`,`weekdays`,`periods`,`bingToSever`,`derectMode`,`connectMode`,`userAccount`,`talkSingleMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 21 SET placeholders followed by one WHERE placeholder, 22 in all, matching
        // bindToUpdateStatement.
        return "UPDATE `Device` SET `deviceName`=?,`username`=?,`password`=?,`passwordExpired`=?,`ip`=?,`cid`=?,`authCode`=?,`defaultOutAuthcode`=?,`dataEncodeKey`=?,`transparentBasedata`=?,`fromShare`=?,`accountId`=?,`memoName`=?,`powers`=?,`weekdays`=?,`periods`=?,`bingToSever`=?,`derectMode`=?,`connectMode`=?,`userAccount`=?,`talkSingleMode`=? WHERE `cid`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes by cid only. At most one row matches, since cid is the primary key.
        return "DELETE FROM `Device` WHERE `cid`=?";
    }
}
