/*
 * Declares a device selection screen whose presenter, view and model add no members;
 * DevicesCallback is the one hook, and it hands back a loaded device list.
 */
package com.taltalia.qvfun.device.contract;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public interface DeviceSelectContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {

    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {

    }

    interface DevicesCallback {
        void onDevicesLoaded(List<Device> devices);
    }
}
