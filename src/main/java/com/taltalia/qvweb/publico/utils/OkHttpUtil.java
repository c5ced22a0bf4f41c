package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP clients. The auth client carries the auth cookie and reads long enough for the
 * down channel's long poll; the alarm client carries the alarm cookie.
 */
public class OkHttpUtil {
    private static OkHttpClient plainClient;

    public static OkHttpClient getAuthInstanceWithCookie(Context context) {
        return withCookies(context).newBuilder()
                .cookieJar(CookieHelper.getInstance().getAuthCookieJar())
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient getAlarmInstanceWithCookie() {
        return getInstance().newBuilder()
                .cookieJar(CookieHelper.getInstance().getAlarmCookieJar())
                .build();
    }

    /** One shared client (one connection pool) that the others are built from. */
    public static synchronized OkHttpClient getInstance() {
        if (plainClient == null) {
            plainClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return plainClient;
    }

    private static OkHttpClient withCookies(Context context) {
        if (CookieHelper.getInstance().getAuthCookieJar() == null) {
            CookieHelper.getInstance().init(context);
        }
        return getInstance();
    }
}
