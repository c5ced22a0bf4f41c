package com.taltalia.publico.common;

import com.taltalia.qvplayer.jni.P2PManager;

/**
 * Process-wide SDK state: the app's identity, set by init, and what login and server discovery
 * find out later.
 */
public class SDKVariates {
    /** OEM ids of this app's devices, comma separated. */
    public static String OEM_ID = "";
    public static int APP_ID;
    public static int CLIENT_TYPE;
    public static String ALARM_CLIENT_ID = "";
    /** The logged-in account's id. */
    public static String ACCOUNT_ID = "";
    /** Folders of snapshots and recordings, ending in '/'. */
    public static String ALBUM_PATH = "";
    public static String VIDEO_PATH = "";
    /** Base URLs of the user/auth server and the alarm server, ending in '/'. */
    public static String URL_AUTH_USER = "";
    public static String URL_ALARM = "";
    public static int ADDRESS_CURRENT_IP_GROUP_ID;
    public static int ADDRESS_CURRENT_CONNECTING_GROUP_ID;
    /** Whether device lists keep only the devices of OEM_ID. */
    public static Boolean isFilterOemDevice = false;

    private static final P2PManager p2pManager = new P2PManager();

    /** The native P2P layer's manager, which also answers where the servers are. */
    public static P2PManager getP2PManager() {
        return p2pManager;
    }
}
