/*
 * Logs messages under a tag that names the calling class, method and line, read from the current
 * thread's stack trace. Each level checks its own flag, and setEnabled switches all the flags
 * together. Output goes to a pluggable Printer when one is set, otherwise to android.util.Log. The
 * WithTag variants skip the stack lookup and use the tag they are given.
 */
package com.velvelix.mvpart.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    private static boolean enableDebug = true;
    private static boolean enableError = true;
    private static boolean enableInfo = true;
    private static boolean enableVerbose = true;
    private static boolean enableWarn = true;
    private static boolean enableAssert = true;


    public interface Printer {
        void debug(String tag, String msg);

        void info(String tag, String msg);

        void error(String tag, String msg);
    }

    /**
     * Static and public; while it is null, every logging method falls back to Log.
     */
    public static Printer printer = null;

    private static String buildTag(StackTraceElement element) {
        String className = element.getClassName();
        String tag = String.format("%s.%s(L:%d)", className.substring(className.lastIndexOf(".") + 1), element.getMethodName(), element.getLineNumber());
        // The literal is never empty, so the prefix is always added, giving
        // "acmecam:Foo.bar(L:12)".
        if (!TextUtils.isEmpty("acmecam")) {
            tag = "acmecam" + ":" + tag;
        }

        return tag;
    }

    public static void debug(String msg) {
        if (!enableDebug) {
            return;
        }
        String tag = buildTag(getCallerElement());
        if (printer != null) {
            printer.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }

    }

    public static void error(String msg) {
        if (!enableError) {
            return;
        }
        String tag = buildTag(getCallerElement());
        if (printer != null) {
            printer.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if (!enableError) {
            return;
        }
        if (printer != null) {
            printer.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }

    }

    public static void info(String msg) {
        if (!enableInfo) {
            return;
        }
        String tag = buildTag(getCallerElement());
        if (printer != null) {
            printer.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }

    }

    public static void infoWithTag(String tag, String msg) {
        if (!enableInfo) {
            return;
        }
        if (printer != null) {
            printer.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    // 调用日志方法的位置
    public static StackTraceElement getCallerElement() {
        // Reads a fixed depth counted from the top of the stack, so the frame returned depends on
        // the call chain. Adding a wrapper between the caller and debug, error or info shifts it
        // by one frame.
        return Thread.currentThread().getStackTrace()[4];
    }

    public static void setEnabled(boolean enabled) {
        enableDebug = enabled;
        enableError = enabled;
        enableInfo = enabled;
        enableVerbose = enabled;
        enableWarn = enabled;
        enableAssert = enabled;
    }
}
