package com.taltalia.qvweb.publico.entity;

/**
 * What the server issues for a device bound to the account: its dynamic password and expiry,
 * stream key and abilities.
 */
public class QvDevBindResp {
    private String dynamicPassword;
    private String passwordExpired;
    private String dataEncodeKey;
    private String transparentBasedata;
    private int isDefaultOutAuthcode;
    private String defaultOutAuthCode;

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }
}
