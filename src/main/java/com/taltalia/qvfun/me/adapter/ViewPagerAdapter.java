/*
 * Builds one page per album item for a ViewPager. instantiateItem creates an ImageView for a
 * picture or a MyGLSurfaceView for an .mp4 file, tags the page with the file path and adds it to
 * the container. The page view itself is returned as the key, which is why isViewFromObject
 * compares by identity and destroyItem can remove it directly.
 */
package com.taltalia.qvfun.me.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.qvfun.me.model.AlbumItem;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.List;

/** One page per album file: the picture, or the player view of a recording (tagged with its path). */
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<AlbumItem> items;

    public ViewPagerAdapter(Context context, List<AlbumItem> items) {
        this.context = context;
        this.items = items;
    }

    public AlbumItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AlbumItem item = items.get(position);
        View page;
        if (item.isVideo()) {
            // No media is bound to the player view here; only the path tag below ties it to its
            // file.
            page = new MyGLSurfaceView(context);
        } else {
            final ImageView image = new ImageView(context);
            // Passes a size of 0 by 0; a bitmap returned at once is set below, and one loaded
            // later is set through the callback.
            Bitmap bitmap = ImageLoader.getInstance(context).loadImage(0, item.getPath(), new Point(0, 0), true,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap, String path) {
                            image.setImageBitmap(bitmap);
                        }
                    });
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
            page = image;
        }
        page.setTag(item.getPath());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
