/*
 * List adapter that shows one device per row, with its cover thumbnail, name, schedule text and
 * permission text, and lets the user toggle rows into a selection. Tapping a row adds the device
 * to selectedDevices or removes it, reports the new count to the OnSelectedCountListener and
 * redraws every row. The redraw is what shows the time and permission sub-rows, and only under
 * selected devices. Those sub-rows open the hosting FriendsDeviceSelectActivity's time or
 * permission screen for a result, passing the device's cid and current values. All rows share one
 * measured cover size through thumbSize, and every thumbnail load uses it.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvelix.mvpart.util.FileStorage;
import com.taltalia.p2pv1.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.support.ImageUtils;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvfun.share.view.FriendsDeviceSelectActivity;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.FriendsSharePermissionActivity;
import com.taltalia.qvfun.share.view.FriendsShareTimeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceSelectAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so changes the caller makes to this list appear only after
     * notifyDataSetChanged.
     */
    private List<Device> devices;
    /**
     * Starts empty and changes only when a row is tapped. isSelected tests membership by cid, and
     * getSelectedDevices returns this same list.
     */
    private List<Device> selectedDevices = new ArrayList<>();
    private Context context;
    private OnSelectedCountListener listener;
    /**
     * Built once and ending in a separator, so getView appends a cid and ".jpg" directly. For a
     * cid of "A1" the path is <storage path><app name>/thumbnail/A1.jpg.
     */
    private String thumbnailDir;

    /**
     * One size shared by all rows. It starts at 0x0 and is overwritten whenever any cover reports
     * a measurement, so thumbnails requested before the first measurement are loaded with 0x0.
     */
    private Point thumbSize = new Point(0, 0);

    public DeviceSelectAdapter(Context context, List<Device> devices, OnSelectedCountListener listener) {
        this.devices = devices;
        this.context = context;
        this.listener = listener;
        thumbnailDir = FileStorage.getStoragePath() + context.getString(R.string.app_name) +
                File.separator + "thumbnail" + File.separator;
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
        final DeviceSelectViewHolder viewHolder;
        View view;
        // Only a new row is inflated and wired. A recycled convertView already carries its holder
        // in its tag, so the view lookups and the measure listener are not repeated.
        if (convertView == null) {
            viewHolder = new DeviceSelectViewHolder();
            view = LayoutInflater.from(context).inflate(com.taltalia.briton.iot.R.layout.item_friends_device_select, null);
            viewHolder.layout = view.findViewById(com.taltalia.briton.iot.R.id.ll_device);
            viewHolder.selectIcon = view.findViewById(com.taltalia.briton.iot.R.id.iv_selected);
            viewHolder.cover = view.findViewById(com.taltalia.briton.iot.R.id.iv_cover);
            viewHolder.deviceName = view.findViewById(com.taltalia.briton.iot.R.id.tv_device_name);
            viewHolder.timeText = view.findViewById(com.taltalia.briton.iot.R.id.tv_time);
            viewHolder.permissionText = view.findViewById(com.taltalia.briton.iot.R.id.tv_permission);
            viewHolder.timeLayout = view.findViewById(com.taltalia.briton.iot.R.id.rl_time);
            viewHolder.permissionLayout = view.findViewById(com.taltalia.briton.iot.R.id.rl_permission);
            view.setTag(viewHolder);
            // Every row's cover writes into the same thumbSize, so the cover measured last decides
            // the size used for later loads.
            viewHolder.cover.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    thumbSize.set(width, height);
                }
            });
        } else {
            view = convertView;
            viewHolder = (DeviceSelectViewHolder) view.getTag();
        }
        final Device device = devices.get(position);
        viewHolder.deviceName.setText(device.getDeviceName());
        // This uses the same static formatters as SharedDeviceAdapter2, so a device's schedule and
        // permissions read the same on both lists.
        viewHolder.timeText.setText(FriendsDeviceShareActivity.formatSchedule(context,
                device.getWeekdays(), device.getPeriods()));
        viewHolder.permissionText.setText(FriendsDeviceShareActivity.formatPermissions(context, device.getPowers()));
        String path = thumbnailDir + device.getCid() + ".jpg";
        // The callback shows the bitmap it receives, or the default cover when the loader delivers
        // null.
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

		// The listener is replaced on every bind, so it always acts on the device last bound to
		// this row. A tap removes the device if isSelected matches its cid and adds it otherwise.
		// With 2 devices selected, a tap on a third reports 3. The listener is called without a
		// null check, so it must be non-null.
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (isSelected(device))
                    selectedDevices.remove(device);
				else
                    selectedDevices.add(device);
                listener.onSelectedCountChanged(selectedDevices.size());
				notifyDataSetChanged();
			}
		});

        // Opens the schedule editor for a result with request code 0. The cast requires the
        // adapter's Context to be a FriendsDeviceSelectActivity, or the tap throws
        // ClassCastException.
        viewHolder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendsShareTimeActivity.class);
                intent.putExtra("upload", false);
                intent.putExtra("deviceId", device.getCid());
                intent.putExtra("weekdays", device.getWeekdays());
                intent.putExtra("periods", device.getPeriods());
                ((FriendsDeviceSelectActivity) context).startActivityForResult(intent, 0);
            }
        });

        // Follows the same pattern with request code 1 and the device's powers, so results from
        // the two screens arrive with different request codes.
        viewHolder.permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendsSharePermissionActivity.class);
                intent.putExtra("upload", false);
                intent.putExtra("deviceId", device.getCid());
                intent.putExtra("powers", device.getPowers());
                ((FriendsDeviceSelectActivity)context).startActivityForResult(intent, 1);
            }
        });
		// This runs on every bind, including recycled rows, so a view reused from a selected
		// device gets the normal icon back and its sub-rows set to GONE.
		if (isSelected(device)) {
            viewHolder.selectIcon.setBackgroundResource(com.taltalia.briton.iot.R.drawable.device_select_focus);
            viewHolder.permissionLayout.setVisibility(View.VISIBLE);
            viewHolder.timeLayout.setVisibility(View.VISIBLE);
		} else {
            viewHolder.selectIcon.setBackgroundResource(com.taltalia.briton.iot.R.drawable.device_select_normal);
            viewHolder.permissionLayout.setVisibility(View.GONE);
            viewHolder.timeLayout.setVisibility(View.GONE);
		}
		return view;
	}

    /**
     * A linear scan that compares cids with equals, so two Device objects with the same cid count
     * as the same device.
     */
    public boolean isSelected(Device device) {
        for (Device selected : selectedDevices) {
            if (selected.getCid().equals(device.getCid()))
                return true;
        }
        return false;
	}

    /**
     * Returns the live list. A caller that changes it alters what the rows show on the next bind,
     * but no listener call is made.
     */
    public List<Device> getSelectedDevices() {
        return selectedDevices;
	}

    /**
     * Called after each tap with the size of the selection after the toggle. It is not called on
     * construction, when the selection is empty.
     */
    public interface OnSelectedCountListener {
		void onSelectedCountChanged(int count);
	}

    class DeviceSelectViewHolder {
		LinearLayout layout;
		ImageView selectIcon;
		MyImageView cover;
        RelativeLayout timeLayout;
        RelativeLayout permissionLayout;
		TextView deviceName;
		TextView timeText;
        TextView permissionText;
    }
}
