package com.taltalia.qvfun.publico.common;

/** When the message list was last refreshed (ms), kept across fragment instances. */
public class RefreshTimeHolder {
    public static long lastRefreshTime;
}
