package com.velvelix.mvpart.util;

import com.velvelix.mvpart.BaseApplication;

import java.io.File;

/** The app's folder on the shared storage, ending in "/"; the album, videos, thumbnails and logs live under it. */
public class FileStorage {

    public static String getStoragePath() {
        File dir = BaseApplication.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = BaseApplication.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
