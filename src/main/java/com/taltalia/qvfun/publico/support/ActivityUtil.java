package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velvelix.mvpart.BaseApplication;

/**
 * What the phone's Wi-Fi is connected to. A camera in stand-alone mode runs its own hotspot,
 * whose name ends with the last four characters of the camera's id.
 */
public class ActivityUtil {
    private static final ActivityUtil instance = new ActivityUtil();
    private static Context context;

    public static ActivityUtil getInstance() {
        return instance;
    }

    /** The context whose Wi-Fi service is asked; the application until a screen sets one. */
    public static void setup(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The SSID the phone is on, without quotes; "" when it is on none. */
    public static String getCurrentWifiSsid() {
        Context ctx = context != null ? context : BaseApplication.getInstance();
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID) || ssid.equals("<unknown ssid>")) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isConnectedToWifi(String ssid) {
        return ssid != null && !ssid.isEmpty() && ssid.equals(getCurrentWifiSsid());
    }

    /** Whether the phone is on the hotspot of the camera cid (stand-alone mode). */
    public static boolean isConnectedToDeviceHotspot(String cid) {
        String ssid = getCurrentWifiSsid();
        return isValidCid(cid) && !ssid.isEmpty() && ssid.endsWith(cid.substring(cid.length() - 4));
    }

    /** Whether the camera cid, in stand-alone mode, can be reached: the phone is on its hotspot. */
    public static boolean isDeviceAvailable(String cid) {
        return isConnectedToDeviceHotspot(cid);
    }

    /** A camera id: at least four letters or digits. */
    public static boolean isValidCid(String cid) {
        return cid != null && cid.matches("[A-Za-z0-9]{4,}");
    }
}
