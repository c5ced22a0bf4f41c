/*
 * Declares device settings keyed by id: load a device and set its time zone.
 * DeviceSettingPresenter uses the port that getCgiPort emits as the local port for reaching the
 * device.
 */
package com.taltalia.qvfun.device.contract;

import io.reactivex.Observable;

public interface DeviceSettingContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void loadDevice(String deviceId);
        void setTimeZone(String timeZone);
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showTimeZoneSet();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        Observable<Integer> getCgiPort(String deviceId);
    }
}
