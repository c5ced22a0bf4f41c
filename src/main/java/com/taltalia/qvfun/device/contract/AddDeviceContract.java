/*
 * Declares the add-device screen: the presenter adds a device over a given wifi, and the view
 * reports success, failure or a wifi hint.
 */
package com.taltalia.qvfun.device.contract;

import android.content.Context;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

public interface AddDeviceContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void addDevice(DeviceAddInfo info, String apSSID, String testPwd);
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showWifiTip();

        void showAddSuccess();

        void showAddFailed();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        /**
         * AddDevicePresenter uses each emission only as a signal to move on; it does not read the
         * integer.
         */
        Observable<Integer> setupDevice(QvDevice qvDevice, String ssid, String pwd);

        /**
         * The presenter picks this when the session has a non-empty user id, and
         * addDeviceWithoutWifi otherwise.
         */
        Observable<Boolean> addDeviceWithWifi(Context context, DeviceAddInfo info);

        Observable<Boolean> addDeviceWithoutWifi(Context context, DeviceAddInfo info);
    }
}
