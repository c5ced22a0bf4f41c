/*
 * One call hands a device over with the Wi-Fi name and password to send it.
 */
package com.taltalia.qvfun.deviceManage.contract.wifi;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.MvpPresenter;

public interface DeviceWifiPresenterContract extends MvpPresenter {
    void addWifiDevice(Device device, String qvSSID, String qvPassword);
}
