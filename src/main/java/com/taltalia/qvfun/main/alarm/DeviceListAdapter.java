/*
 * Shows a list of Device objects as rows with a cover thumbnail, the name with an online or
 * offline icon, a motion marker, and share and settings buttons. Tapping the cover or the name
 * opens PreviewActivity with the device cid. If the device has connect mode 1 and ActivityUtil
 * reports it unavailable, the fragment is told instead. Each thumbnail is a jpg named by cid under
 * thumbnailDir, fetched through ImageLoader at thumbnailSize, which measured cover views keep
 * updating.
 */
package com.taltalia.qvfun.main.alarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvelix.mvpart.util.FileStorage;
import com.taltalia.p2pv1.R;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.support.ImageUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;

import java.io.File;
import java.util.List;

/**
 * 设备列表 Adapter
 */
public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Ends with a separator so getView can append cid plus ".jpg" directly.
     */
    private String thumbnailDir;
    private List<Device> devices;
    /**
     * Stays at 0,0 until a cover view reports its measured size, and is passed to the loader as
     * the target size.
     */
    private Point thumbnailSize = new Point(0, 0);
    /**
     * Receives onDeviceUnavailable when a tapped device cannot be previewed.
     */
    private MainDeviceListFragment fragment;

    public DeviceListAdapter(Context context, MainDeviceListFragment fragment, List<Device> devices) {
        this.context = context;
        this.devices = devices;
        this.thumbnailDir = FileStorage.getStoragePath() + context.getString(R.string.app_name)
                + File.separator + "thumbnail" + File.separator;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Device. Code that needs the device reads devices by
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        DeviceViewHolder holder;
        if (view == null) {
            holder = new DeviceViewHolder();

            view = LayoutInflater.from(context).inflate(com.taltalia.briton.iot.R.layout.item_device, null);
            holder.coverView = (MyImageView) view.findViewById(com.taltalia.briton.iot.R.id.iv_cover);
            holder.nameView = (TextView) view.findViewById(com.taltalia.briton.iot.R.id.tv_device_name);
            holder.shareView = (ImageView) view.findViewById(com.taltalia.briton.iot.R.id.iv_share);
            holder.settingView = (ImageView) view.findViewById(com.taltalia.briton.iot.R.id.iv_setting);
            holder.motionView = (ImageView) view.findViewById(com.taltalia.briton.iot.R.id.iv_motion);

            view.setTag(holder);

            // Registered only when a row is first inflated. Every measure overwrites the one
            // shared size, so later loads use the size of the last measured cover.
            holder.coverView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                    thumbnailSize.set(width, height);
                }
            });
        } else {
            holder = (DeviceViewHolder) view.getTag();
        }
        final Device device = devices.get(position);
        //view的点击监听
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceCid = device.getCid();
                // Only connect mode 1 is checked for availability; other modes open the preview
                // directly.
                if(device.getConnectMode() == 1) {
                    if(!ActivityUtil.isDeviceAvailable(deviceCid)) {
                        fragment.onDeviceUnavailable();
                        return;
                    }
                }
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("device", deviceCid);
                context.startActivity(intent);
            }
        });

        // Does the same as the cover tap, so either area opens the preview.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceCid = device.getCid();
                if(device.getConnectMode() == 1) {
                    if(!ActivityUtil.isDeviceAvailable(deviceCid)) {
                        fragment.onDeviceUnavailable();
                        return;
                    }
                }
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("device", deviceCid);
                context.startActivity(intent);
            }
        });
        Drawable statusIcon;
        // Only status 1 counts as online; every other value shows the offline icon.
        if (device.getStatus() == 1) {
            statusIcon = context.getResources().getDrawable(com.taltalia.briton.iot.R.drawable.device_status_online);
        } else {
            statusIcon = context.getResources().getDrawable(com.taltalia.briton.iot.R.drawable.device_status_offline);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size.
        statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
        holder.nameView.setCompoundDrawables(statusIcon, null, null, null);
        // For cid "ABC" the file is thumbnailDir followed by "ABC.jpg".
        String path = thumbnailDir + device.getCid() + ".jpg";
        // A final copy lets the loader callback reach this row's cover view. The row may be
        // recycled for another device before the load ends, so the cover is tagged with the path
        // it shows and only the load of that path draws on it.
        final DeviceViewHolder finalHolder = holder;
        holder.coverView.setTag(path);
        Bitmap cached = ImageLoader.getInstance(context.getApplicationContext()).loadImage(0, path, thumbnailSize, true, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String imagePath) {
                if (!imagePath.equals(finalHolder.coverView.getTag())) {
                    return;
                }
                // With no bitmap the default cover is shown, so the row does not keep an image
                // drawn for an earlier device.
                if (bitmap != null){
                    ImageUtils.showBitmap(finalHolder.coverView, bitmap, false);
                } else {
                    finalHolder.coverView.setImageResource(com.taltalia.briton.iot.R.drawable.device_cover_default);
                }
            }
        });
        // A cached thumbnail is returned at once, with no callback.
        if (cached != null) {
            // This result belongs to the path just tagged on this row, so it is shown without the
            // tag check the callback needs.
            ImageUtils.showBitmap(holder.coverView, cached, false);
        }
        holder.nameView.setText(device.getDeviceName());
        // Visibility is set in both branches because recycled rows keep the previous device's
        // state.
        if(device.isMotionDetection()){
            holder.motionView.setVisibility(View.VISIBLE);
        } else{
            holder.motionView.setVisibility(View.GONE);
        }
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendsDeviceShareActivity.showShareDialog(context, device.getCid());
            }
        });
        holder.settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeviceConfigActivity.class);
                // Reads devices.get(position) at click time and sends the whole device as a
                // Parcelable extra, while the preview taps send only the cid. The cast needs
                // Device to be Parcelable.
                intent.putExtra("device", (Parcelable) devices.get(position));
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 设备列表 item View
     */
    class DeviceViewHolder {
        /**
         * Besides holding the row's image, its tag carries the thumbnail path that the loader
         * callback compares against.
         */
        MyImageView coverView;
        TextView nameView;
        ImageView shareView;
        ImageView settingView;
        ImageView motionView;
    }
}
