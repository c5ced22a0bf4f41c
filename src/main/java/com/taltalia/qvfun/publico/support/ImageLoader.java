package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;

/**
 * Loads pictures from files (camera thumbnails, album pictures) scaled down to a size, on a worker
 * thread, keeping them in a memory cache.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, String path);
    }

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached picture of path, if any; otherwise decodes the file (at most size large)
     * on a worker thread and hands it, or null when there is no such picture, to the callback on
     * the main thread. kind 0 is a picture file; useCache false decodes the file again.
     */
    public Bitmap loadImage(int kind, final String path, final Point size, boolean useCache, final ImageLoadCallback callback) {
        final String key = path + "@" + size.x + "x" + size.y;
        Bitmap cached = useCache ? cache.get(key) : null;
        if (cached != null) {
            return cached;
        }
        ThreadPoolManager.getInstance().getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, size);
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(bitmap, path);
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap decode(String path, Point size) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (size.x > 0 && size.y > 0 && options.outWidth / (sample * 2) >= size.x && options.outHeight / (sample * 2) >= size.y) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
