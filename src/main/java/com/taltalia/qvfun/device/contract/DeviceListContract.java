/*
 * Declares a device list screen whose view receives the whole list in one call; the presenter and
 * model declare no members.
 */
package com.taltalia.qvfun.device.contract;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public interface DeviceListContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {

    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showDeviceList(List<Device> l);
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {

    }
}
