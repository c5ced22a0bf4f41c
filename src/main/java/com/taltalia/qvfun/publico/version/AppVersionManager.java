package com.taltalia.qvfun.publico.version;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvelix.mvpart.BaseApplication;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the version server for the newest release of the app and offers the update through the
 * app store. The server's address is the setting app.version.url (no check without it); it answers
 * {"version": "1.2", "force": false, "desc": "...", "url": "..."}.
 */
public class AppVersionManager {
    private static final AppVersionManager instance = new AppVersionManager();

    public interface VersionCallBack {
        void onNewVersionAvailable(boolean isForce, String latestVersion, String desc, String url);
    }

    public static AppVersionManager getInstance() {
        return instance;
    }

    /** Calls back on the main thread, and only when the server has a newer version than this one. */
    public void checkNewVersion(final VersionCallBack callBack) {
        final String address = System.getProperty("app.version.url");
        if (address == null || address.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    JsonObject answer;
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        answer = new JsonParser().parse(reader).getAsJsonObject();
                    }
                    final String latest = answer.get("version").getAsString();
                    Context context = BaseApplication.getInstance();
                    String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    if (isNewer(latest, installed)) {
                        final boolean force = answer.has("force") && answer.get("force").getAsBoolean();
                        final String desc = answer.has("desc") ? answer.get("desc").getAsString() : "";
                        final String url = answer.has("url") ? answer.get("url").getAsString() : "";
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onNewVersionAvailable(force, latest, desc, url);
                            }
                        });
                    }
                } catch (Exception e) {
                    // no answer: no update is offered
                }
            }
        }).start();
    }

    /** Compares dotted versions number by number: "1.10" is newer than "1.9". */
    static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** Opens this app's page in the app store (the browser when there is no store). */
    public void upgradeWithPlay(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
