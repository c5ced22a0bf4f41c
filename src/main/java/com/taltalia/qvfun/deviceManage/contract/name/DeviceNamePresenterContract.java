/*
 * The single call takes only a device id; no name is passed here.
 */
package com.taltalia.qvfun.deviceManage.contract.name;

import com.velvelix.mvpart.mvp.MvpPresenter;

public interface DeviceNamePresenterContract extends MvpPresenter {
    void renameDevice(String deviceId);
}
