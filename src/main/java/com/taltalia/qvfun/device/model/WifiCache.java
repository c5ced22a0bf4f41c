/*
 * Process-wide static fields that carry Wi-Fi and device values between screens; devState starts
 * at -1.
 */
package com.taltalia.qvfun.device.model;

public class WifiCache {
    public static String ssid;
    public static String wifiPassword;
    public static String deviceCid;
    public static int devState = -1;
}
