/*
 * Read-only list adapter that shows each device's cover thumbnail, name, schedule text and
 * permission text, with no selection or click handling. getView inflates a row once, keeps its
 * views in a holder stored in the row's tag and rebinds them when the row is recycled. Covers are
 * requested from ImageLoader by the device's cid, using one size shared by all rows and updated as
 * covers are measured. getDevice gives callers the Device at a row, because getItem returns only
 * the index.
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
import com.taltalia.p2pv1.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.support.ImageUtils;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;

import java.io.File;
import java.util.List;

public class SharedDeviceAdapter2 extends BaseAdapter {
    /**
     * Held by reference and not copied, so the counts and rows reflect the caller's changes only
     * after the adapter is notified.
     */
    private List<Device> devices;
    private Context context;
	private String thumbnailDir;
    /**
     * Starts at 0x0 and is rewritten whenever any row's cover is measured, so loads started before
     * that pass 0x0.
     */
    private Point thumbSize = new Point(0, 0);

	public SharedDeviceAdapter2(Context context, List<Device> devices) {
        this.devices = devices;
        this.context = context;
		// Ends with a separator. A cid of "A1" later resolves to <storage path><app
		// name>/thumbnail/A1.jpg.
		thumbnailDir = FileStorage.getStoragePath() + context.getString(R.string.app_name) + File.separator + "thumbnail" + File.separator;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SharedDeviceViewHolder viewHolder;
        View view;
        // A new row finds its views once and attaches the measure listener. Recycled rows reuse
        // the holder from the tag.
        if (convertView == null) {
            viewHolder = new SharedDeviceViewHolder();
            view = LayoutInflater.from(context).inflate(com.taltalia.briton.iot.R.layout.item_friends_detail, null);
            viewHolder.cover = view.findViewById(com.taltalia.briton.iot.R.id.iv_cover);
            viewHolder.deviceName = view.findViewById(com.taltalia.briton.iot.R.id.tv_device_name);
            viewHolder.shareTime = view.findViewById(com.taltalia.briton.iot.R.id.tv_share_time);
            viewHolder.permission = view.findViewById(com.taltalia.briton.iot.R.id.tv_share_permission);
            view.setTag(viewHolder);
            viewHolder.cover.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    thumbSize.set(width, height);
                }
            });
        }else{
            view = convertView;
            viewHolder = (SharedDeviceViewHolder) view.getTag();
        }
        Device device = devices.get(position);
		String path = thumbnailDir + device.getCid() + ".jpg";
		// When the loader delivers null, the default cover is shown, so every row still displays
		// an image.
		ImageLoader.getInstance(context.getApplicationContext()).loadImage(0, path, thumbSize, true, new ImageLoader.ImageLoadCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String fileName) {
				if (bitmap != null) {
					ImageUtils.showBitmap(viewHolder.cover, bitmap, false);
				} else {
					viewHolder.cover.setImageResource(com.taltalia.briton.iot.R.drawable.device_cover_default);
				}
			}
		});
		viewHolder.deviceName.setText(device.getDeviceName());
		// The formatters are the same ones DeviceSelectAdapter uses, so a device's text reads the
		// same on both lists.
		viewHolder.shareTime.setText(FriendsDeviceShareActivity.formatSchedule(context, device.getWeekdays(), device.getPeriods()));
        viewHolder.permission.setText(FriendsDeviceShareActivity.formatPermissions(context, device.getPowers()));
		return view;
	}

    /**
     * Maps a row position to its Device. Any position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public Device getDevice(int position) {
        return devices.get(position);
    }


    class SharedDeviceViewHolder {
        MyImageView cover;
        TextView deviceName;
        TextView shareTime;
        TextView permission;
    }
}
