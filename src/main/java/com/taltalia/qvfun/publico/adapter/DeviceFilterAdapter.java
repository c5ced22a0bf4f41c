/*
 * Labels each row of a device filter with the device name; row views and the checked row come from
 * GirdDropDownBaseAdapter.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/** The drop-down filter of devices. */
public class DeviceFilterAdapter extends GirdDropDownBaseAdapter<Device> {

    public DeviceFilterAdapter(Context context, List<Device> list) {
        super(context, list);
    }

    @Override
    protected String getText(Device item) {
        // Only the device name is shown.
        return item.getDeviceName();
    }
}
