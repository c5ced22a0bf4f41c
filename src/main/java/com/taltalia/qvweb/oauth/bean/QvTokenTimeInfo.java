package com.taltalia.qvweb.oauth.bean;

/** The part of a JWT payload that the SDK reads: its expiry, in seconds since 1970. */
public class QvTokenTimeInfo {
    private long exp;

    public long getExp() {
        return exp;
    }
}
