package com.taltalia.qvfun.publico.support;

import android.graphics.Bitmap;

/** Scaling large pictures down before they are decoded further. */
public class BitmapHelper {
    /** The longest side a scaled picture keeps. */
    private static final int MAX_SIDE = 1024;

    /** The factor that brings the longer side of bitmap down to 1024 pixels (1 if it is smaller). */
    public static float calculateScale(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        return longest > MAX_SIDE ? (float) MAX_SIDE / longest : 1f;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
