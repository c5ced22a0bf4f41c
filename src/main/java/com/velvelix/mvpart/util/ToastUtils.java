/*
 * Shows short or long toasts from text or string resources through one shared Toast. The toast is
 * created on first use, and later calls update its text and duration before each show. The
 * overloads without a context use the application instance from BaseApplication.
 */
package com.velvelix.mvpart.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvelix.mvpart.BaseApplication;

public class ToastUtils {

    private static Toast toast;
    private static boolean toastShown;

    public static void showShort(CharSequence text) {
        showShort(BaseApplication.getInstance(), text);
    }

    public static void showShort(int text) {
        showShort(BaseApplication.getInstance(), text);
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context mContext, int text) {
        showToast(mContext, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(int text) {
        showLong(BaseApplication.getInstance(), text);
    }

    public static void showLong(Context mContext, int text) {
        showToast(mContext, text, Toast.LENGTH_LONG);
    }

    /**
     * 使用同一个toast对象，使用setText修改文字内容
     */
    private static void showToast(Context context, CharSequence message, int duration) {

        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast == null) {
            // The shared toast keeps the context of this first call; contexts passed later are
            // ignored.
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();

    }

    private static void showToast(Context context, int message, int duration) {
        // Zero or negative resource ids show nothing.
        if (message <= 0) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

}
