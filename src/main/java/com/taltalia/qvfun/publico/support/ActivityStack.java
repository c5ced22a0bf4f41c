package com.taltalia.qvfun.publico.support;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.taltalia.qvfun.publico.listener.callback.ConnectCallback;
import com.velvelix.mvpart.BaseApplication;

import java.util.List;

/**
 * The running screens (kept in BaseApplication's list), and joining the phone back to a Wi-Fi
 * network it knows.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    /** How long connectWifi waits for the phone to be on the network. */
    private static final long CONNECT_TIMEOUT_MS = 15000;
    private static final long CONNECT_POLL_MS = 500;

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        BaseApplication.addActivity(activity);
    }

    /**
     * Joins the network ssid (a saved network of the phone, else a new one with pwd, open when pwd
     * is empty), then reports onSuccess(ssid) once the phone is on it, or onFailure() after the
     * timeout. disableOthers: the other saved networks are not tried meanwhile.
     */
    public void connectWifi(Context context, final String ssid, String pwd, boolean disableOthers, final ConnectCallback callback) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (ssid == null || ssid.isEmpty()) {
            callback.onFailure();
            return;
        }
        int networkId = -1;
        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration config : saved) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    networkId = config.networkId;
                }
            }
        }
        if (networkId == -1) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (pwd == null || pwd.isEmpty()) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + pwd + "\"";
            }
            networkId = wifi.addNetwork(config);
        }
        if (networkId == -1 || !wifi.enableNetwork(networkId, disableOthers)) {
            callback.onFailure();
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isConnectedToWifi(ssid)) {
                    callback.onSuccess(ssid);
                } else if (System.currentTimeMillis() > deadline) {
                    callback.onFailure();
                } else {
                    handler.postDelayed(this, CONNECT_POLL_MS);
                }
            }
        });
    }
}
