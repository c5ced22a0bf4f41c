package com.taltalia.qvfun.publico.support;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.taltalia.qvfun.me.model.AlbumItem;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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

    /** Adds the files of dir to items, the latest (by name: milliseconds first) first; a missing dir adds none. */
    public static void collectFiles(String dir, List<AlbumItem> items) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Collections.reverseOrder());
        for (File file : files) {
            if (file.isFile()) {
                items.add(new AlbumItem(file));
            }
        }
    }
}
