package com.taltalia.qvfun.publico.support;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.TimeZone;

/** Pictures into views, and the phone's time zone. */
public class ImageUtils {

    /** Shows bitmap in view; fitXY stretches it over the whole view. */
    public static void showBitmap(ImageView view, Bitmap bitmap, boolean fitXY) {
        if (fitXY) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        view.setImageBitmap(bitmap);
    }

    /** The phone's time zone as an offset from GMT, for example "GMT+08:00". */
    public static String getTimeZone() {
        int offsetMinutes = TimeZone.getDefault().getRawOffset() / 60000;
        int abs = Math.abs(offsetMinutes);
        return String.format("GMT%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", abs / 60, abs % 60);
    }
}
