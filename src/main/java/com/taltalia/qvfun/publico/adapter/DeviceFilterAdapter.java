package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/** The cameras to filter by, by name. */
public class DeviceFilterAdapter extends GirdDropDownBaseAdapter<Device> {

    public DeviceFilterAdapter(Context context, List<Device> devices) {
        super(context, devices);
    }

    @Override
    protected String getText(Device device) {
        return device.getDeviceName();
    }
}
