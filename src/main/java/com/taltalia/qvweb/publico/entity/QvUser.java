/*
 * Plain bean for one account record, which can stand for the logged-in user, a friend, a friend
 * request or a share, so any one instance fills only some of its fields. Only id, account, pwd,
 * authCode, nick and ipRegionId have setters. The other fields can only be filled by field-level
 * deserialization.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * An account as the user/auth server knows it: the logged-in user, a friend, a friend request
 * (msg, isRead) or a share (powers, weekdays, periods).
 */
public class QvUser {
    private String id;
    private String account;
    private String pwd;
    private String authCode;
    private String nick;
    private String avatar;
    private String memoName;
    /**
     * These int fields read 0 when the source leaves them out, which cannot be told apart from an
     * explicit 0.
     */
    private int status;
    private int isRead;
    private String msg;
    /**
     * Share settings are kept as raw strings, and nothing here parses them.
     */
    private String powers;
    private String weekdays;
    private String periods;
    private int ipRegionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMemoName() {
        return memoName;
    }

    public int getStatus() {
        return status;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMsg() {
        return msg;
    }

    public String getPowers() {
        return powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public int getIpRegionId() {
        return ipRegionId;
    }

    public void setIpRegionId(int ipRegionId) {
        this.ipRegionId = ipRegionId;
    }
}
