/*
 * Binds one row per Device with its name and a cover thumbnail, read by the device's cid from a
 * thumbnail folder under the app's storage path. Each newly created cover reports its measured
 * size into thumbSize, and each bind passes that size to ImageLoader. The bitmap is shown at once
 * if it is returned directly, and again when the load callback fires. Shared counts are hidden.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvelix.mvpart.util.FileStorage;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.p2pv1.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.support.ImageUtils;
import com.taltalia.qvfun.publico.widget.MyImageView;

import java.io.File;
import java.util.List;

public class SharedDeviceAdapter extends BaseAdapter {
    class SharedDeviceHolder {
        TextView tvDeviceName;
        TextView tvSharedNum;
        MyImageView ivCover;
    }

    private List<Device> devices;
    private Context context;
    /**
     * Shared by every row and equal to (0, 0) until a cover has been measured; each later measure
     * overwrites it.
     */
    private Point thumbSize = new Point(0, 0);
    private String thumbnailDir;

    public SharedDeviceAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
        // Built once, using app_name from com.taltalia.p2pv1.R. For a storage path "S/" and app
        // name "N", a device with cid "c1" reads "S/N/thumbnail/c1.jpg".
        thumbnailDir = FileStorage.getStoragePath() + this.context.getString(R.string.app_name) + File.separator + "thumbnail" + File.separator;

    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        SharedDeviceHolder holder;
        if (v == null) {
            holder = new SharedDeviceHolder();
            // Layout and ids come from com.taltalia.briton.iot.R, while the imported R
            // (com.taltalia.p2pv1) only supplies app_name.
            v = LayoutInflater.from(context).inflate(com.taltalia.briton.iot.R.layout.item_friends_my_shared_device, null);
            holder.ivCover = v.findViewById(com.taltalia.briton.iot.R.id.iv_cover);
            holder.tvDeviceName = v.findViewById(com.taltalia.briton.iot.R.id.tv_device_name);
            holder.tvSharedNum = v.findViewById(com.taltalia.briton.iot.R.id.tv_shared_num);
            v.setTag(holder);
            // Set only when the view is created, since a recycled view keeps its listener.
            holder.ivCover.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    thumbSize.set(width, height);
                }
            });
        } else {
            holder = (SharedDeviceHolder) v.getTag();
        }

        Device device = devices.get(position);
        String path = thumbnailDir + device.getCid() + ".jpg";
        LogUtils.errorWithTag("11111111",path);
        // A final copy so the load callback can reach this row's cover view.
        final SharedDeviceHolder finalHolder = holder;
        // Both the returned bitmap and the callback's bitmap are applied, whichever is non-null. A
        // null one in the callback (no thumbnail) falls back to the default cover.
        Bitmap bitmap = ImageLoader.getInstance(context.getApplicationContext()).loadImage(0, path, thumbSize, true, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String path) {
                if (bitmap != null) {
                    ImageUtils.showBitmap(finalHolder.ivCover, bitmap, false);
                } else {
                    finalHolder.ivCover.setImageResource(com.taltalia.briton.iot.R.drawable.device_cover_default);
                }
            }
        });
        if (bitmap != null) {
            ImageUtils.showBitmap(holder.ivCover, bitmap, false);
        }

        device.getShareNum();
        holder.tvSharedNum.setVisibility(View.GONE);

        holder.tvDeviceName.setText(device.getDeviceName());
        return v;
    }
}
