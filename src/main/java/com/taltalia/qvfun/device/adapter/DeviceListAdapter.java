/*
 * Shows one row per device with its cid and device name, and opens DeviceInfoInputActivity for the
 * tapped device. getView inflates a row only when no recycled view is handed in. It caches the two
 * text views in a ViewHolder tag, so recycled rows skip the lookups. The adapter keeps the
 * caller's own list reference rather than a copy.
 */
package com.taltalia.qvfun.device.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    private List<Device> devices;

    class ViewHolder {
        TextView cidText;
        TextView typeText;
    }

    public DeviceListAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() { return devices.size(); }

    /**
     * Returns the position itself, not the Device; getItemId does the same.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_device, null);
            viewHolder.cidText = (TextView) view.findViewById(R.id.tv_cid);
            viewHolder.typeText = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Device device = devices.get(i);
        viewHolder.cidText.setText(device.getCid());
        viewHolder.typeText.setText(device.getDeviceName());
        // A new listener is set on every bind, so a recycled row opens the device it now shows
        // rather than the one it was inflated for. The cid travels as the deviceId extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeviceInfoInputActivity.class);
                intent.putExtra("deviceId", device.getCid());
                intent.putExtra("deviceName", device.getDeviceName());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
