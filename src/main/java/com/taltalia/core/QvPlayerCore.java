package com.taltalia.core;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvDeviceHelper;

/**
 * The player side of one device: it follows changes of the device (QvDeviceHelper.updateDeviceInfo)
 * while it is open.
 */
public class QvPlayerCore {
    private final String cid;
    private QvDevice device;

    public QvPlayerCore(QvDevice device) {
        this.cid = device.getUmid();
        this.device = device;
        QvDeviceHelper.getInstance().addDeviceInfoChangeListener(this);
    }

    public String getCid() {
        return cid;
    }

    /** Takes the device as the SDK knows it now. */
    public void updateDeviceInfo() {
        QvDevice latest = QvDeviceCore.getInstance().getDevice(cid);
        if (latest != null) {
            device = latest;
        }
    }

    public void release() {
        QvDeviceHelper.getInstance().removeDeviceInfoChangeListener(this);
    }
}
