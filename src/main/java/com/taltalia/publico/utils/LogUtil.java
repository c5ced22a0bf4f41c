/*
 * Each of the three static methods writes to Android's log under one tag, but only when the debug
 * flag is set, so release builds log nothing.
 */
package com.taltalia.publico.utils;

import android.util.Log;

import com.taltalia.publico.common.SDKConfig;

/** The SDK's log, written only while SDKConfig.DEBUG is set. */
public class LogUtil {
    private static final String TAG = "QvSDK";

    public static void i(String msg) {
        if (SDKConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null", so a null message is still
            // logged.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (SDKConfig.DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void printStackTrace(Throwable t) {
        if (SDKConfig.DEBUG) {
            Log.e(TAG, "", t);
        }
    }
}
