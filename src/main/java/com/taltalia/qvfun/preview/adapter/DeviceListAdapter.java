/*
 * Lists devices as rows that show a cover thumbnail and the device name. Each row's thumbnail is
 * loaded through ImageLoader from a jpg named after the device cid in a thumbnail folder under the
 * app's storage directory. It is requested at the size the cover views report when measured, and a
 * default drawable is shown when no bitmap comes back. setDevices swaps the backing list and
 * redraws the rows.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvelix.mvpart.util.FileStorage;
import com.taltalia.p2pv1.R;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.support.ImageUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.MyImageView;

import java.io.File;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private List<Device> devices;
    private Context context;
    private String thumbnailDir;
    /**
     * Shared by all rows and overwritten by each cover view's measure callback. Until a cover view
     * has been measured it stays 0 by 0, and that is the size the first loads receive.
     */
    private Point thumbnailSize = new Point(0, 0);

    public DeviceListAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
        // Built once as storage path, then app name, then thumbnail, with separators after the app
        // name and the folder; each path in getView only appends cid and extension.
        this.thumbnailDir = FileStorage.getStoragePath() + this.context.getString(R.string.app_name)
                + File.separator + "thumbnail" + File.separator;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Device, so callers must look the device up in the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeviceViewHolder holder;
        // Only a fresh row inflates the layout and registers the measure listener; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new DeviceViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(com.taltalia.briton.iot.R.layout.item_preview_device, null);
            holder.coverView = (MyImageView) convertView.findViewById(com.taltalia.briton.iot.R.id.iv_cover);
            holder.nameView = (TextView) convertView.findViewById(com.taltalia.briton.iot.R.id.tv_device_name);
            convertView.setTag(holder);
            holder.coverView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    thumbnailSize.set(width, height);
                }
            });
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        // Example: a device with cid 123 is read from thumbnailDir followed by 123.jpg.
        String thumbPath = thumbnailDir + this.devices.get(position).getCid() + ".jpg";
        ImageLoader.getInstance(context.getApplicationContext())
                .loadImage(0, thumbPath, thumbnailSize,
                        true, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onImageLoaded(Bitmap bitmap, String timestamp) {
                                if (bitmap != null) {
                                    ImageUtils.showBitmap(holder.coverView, bitmap, false);
                                } else {
                                    // A null bitmap from the loader falls back to the default
                                    // cover drawable.
                                    holder.coverView.setImageResource(com.taltalia.briton.iot.R.drawable.device_cover_default);
                                }
                            }
                        });
        holder.nameView.setText(this.devices.get(position).getDeviceName());
        return convertView;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged makes the host ask getView again for
     * the visible rows.
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    class DeviceViewHolder {
        MyImageView coverView;
        TextView nameView;
    }
}
