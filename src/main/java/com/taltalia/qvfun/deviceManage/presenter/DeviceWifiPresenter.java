/*
 * Sends Wi-Fi credentials to a device and then resets the device's stored connection settings. If
 * the phone is not on the device's own hotspot, a toast naming that hotspot is shown and nothing
 * is sent. Once the model's request emits any value, the view shows its reset state. The device is
 * then saved with a loopback address, zeroed ports, a fixed username and connect mode 0.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import android.widget.Toast;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.DeviceNetworkSetContract;
import com.taltalia.qvfun.deviceManage.model.DeviceWifiModel;
import com.taltalia.qvfun.deviceManage.contract.wifi.DeviceWifiPresenterContract;
import com.taltalia.qvfun.deviceManage.contract.DeviceNetworkSetContract.DeviceWifiView;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.ActivityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceWifiPresenter extends BasePresenter<DeviceNetworkSetContract.DeviceWifiModel, DeviceWifiView> implements DeviceWifiPresenterContract {
    public DeviceWifiPresenter(DeviceWifiView deviceWifiView) {
        super(new DeviceWifiModel(), deviceWifiView);
    }

    @Override
    public void addWifiDevice(final Device device, final String qvSSID, final String qvPassword) {

        String cid = device.getCid();
        // the phone must be connected to the device's own hotspot first
        if (!ActivityUtil.isConnectedToDeviceHotspot(cid)) {
            String hotFormat = getView().getActivity2().getString(R.string.key_add_device_connect_wifi);
            // The hotspot hint is filled with the last four characters of the cid, so a cid ending
            // in "1A2B" puts "1A2B" into the format.
            String hotName = String.format(hotFormat, cid.substring(cid.length() - 4));
            Toast.makeText(getView().getActivity2(), hotName, Toast.LENGTH_LONG).show();
            return;
        }
        getView().showLoading();
        getModel().setWifi(device, qvSSID, qvPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        onWifiResult(integer);
                    }

                    private void onWifiResult(@NonNull Integer integer) {
                        // The emitted value is not inspected. The device fields below are reset
                        // and saved even when the view has gone.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showResetState();
                        }
                        device.setIp("127.0.0.1");
                        device.setCgiPort(0);
                        device.setPort(0);
                        device.setUsername("adminapp");
                        device.setConnectMode(0);
                        device.save();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the device is left unchanged and the exception's message is
                        // shown as is.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
