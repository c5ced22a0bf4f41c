package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the SDK's preference files: each subclass names its file. init(Context) must run first
 * (QvCore.init does it).
 */
public abstract class QvSpUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    protected abstract String getSharePreferencesName();

    protected SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(getSharePreferencesName(), Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public void setValue(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    /** "" when nothing is stored under key. */
    public String getValue(String key) {
        return getSharedPreferences().getString(key, "");
    }

    /** Reads a value that was stored as EncryptUtil.encodeWithAes wrote it. */
    public String getEncryptValue(String key) {
        return EncryptUtil.decodeWithAes(getValue(key));
    }
}
