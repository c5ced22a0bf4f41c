/*
 * The model sends an SSID and password to one device and answers with an Integer Observable. The
 * view's only callback is showResetState, and the presenter side is DeviceWifiPresenterContract.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;

import io.reactivex.Observable;

/** Sending the home Wi-Fi to a device (DeviceNetworkSetActivity, DeviceWifiPresenter, DeviceWifiModel). */
public interface DeviceNetworkSetContract {

    interface DeviceWifiView extends BaseView {
        void showResetState();
    }

    interface DeviceWifiModel extends Model {
        Observable<Integer> setWifi(Device device, String ssid, String password);
    }
}
