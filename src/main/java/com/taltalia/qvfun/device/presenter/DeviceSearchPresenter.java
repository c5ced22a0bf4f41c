/*
 * Asks an internally constructed LanDeviceModel for devices on the local network and hands them to
 * the DeviceSearchActivity view through a callback.
 */
package com.taltalia.qvfun.device.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.device.contract.DeviceSelectContract;
import com.taltalia.qvfun.device.model.LanDeviceModel;
import com.taltalia.qvfun.device.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/**
 * 查找局域网设备
 */
public class DeviceSearchPresenter extends BasePresenter<LanDeviceModel, DeviceSearchActivity>
        implements DeviceSelectContract.Presenter {

    public DeviceSearchPresenter(DeviceSearchActivity view) {
        super(new LanDeviceModel(), view);
    }

    public void searchLanDevices() {
        getView().showLoading();
        getModel().searchLanDevices(new DeviceSelectContract.DevicesCallback() {
            @Override
            public void onDevicesLoaded(List<Device> devices) {
                // The callback may arrive after the view has been detached; in that case nothing
                // is shown and loading is left as it is.
                if (isViewAttached()) {
                    getView().showDevices(devices);
                    getView().hideLoading();
                }
            }
        });
    }
}
