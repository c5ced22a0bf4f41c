/*
 * Of the eleven calls, only setDevice, updateTimeZone, bindDevice and setConnectMode take
 * arguments. The others carry no device of their own.
 */
package com.taltalia.qvfun.deviceManage.contract.config;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** What the settings screen asks of DeviceConfigPresenter. */
public interface DeviceConfigPresenterContract extends MvpPresenter {
    void setDevice(Device device);

    void loadDeviceInfo();

    void toggleScreenFlip();

    void toggleVideoSwitch();

    void deleteDevice();

    void updateTimeZone(String timeZone);

    void checkVideoPlanSupport();

    void bindDevice(String authCode);

    void setConnectMode(int mode);

    void startClock();

    void syncTimeZone();
}
