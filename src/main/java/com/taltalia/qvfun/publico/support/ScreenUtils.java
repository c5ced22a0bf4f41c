package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/** Screen and view sizes in pixels. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /** The width of a view, measured first if it has not been laid out yet. */
    public static int getViewWidth(View view) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredWidth();
        }
        return view.getWidth();
    }

    /** The height of the play window across the screen: 16:9, or square for a fisheye camera (fisheye = 1). */
    public static int getPlayWindowHeight(Context context, int fisheye) {
        int width = getScreenWidth(context);
        return fisheye == 1 ? width : width * 9 / 16;
    }
}
