/*
 * Presenter that reads a device's IP settings into the view and writes them back, either as DHCP
 * or as a static address, mask and gateway. setDevice must run before queryIpConfig or
 * saveIpConfig, because both convert the stored device with parseQvDevice. A query fills the
 * view's four fields from the device's answer. A save first checks the three text fields against
 * Android's IPv4 pattern when static mode is chosen, then sends the settings and closes the
 * activity once the device answers.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import android.util.Patterns;

import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.contract.StaticIpContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.mvp.Model;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

/** Reads and sets a device's IP settings: DHCP, or a static address, mask and gateway. */
public class StaticIpPresenter extends BasePresenter<Model, StaticIpContract.View> implements StaticIpContract.Presenter {
    private Device device;

    public StaticIpPresenter(StaticIpContract.View view) {
        // No model is passed: both requests go straight to the QvDeviceCore singleton.
        super(null, view);
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public void queryIpConfig() {
        getView().showLoading();
        // observeOn moves the callbacks to the main thread, because each one updates the view.
        disposables.add(QvDeviceCore.getInstance().getDeviceIpConfig(device.parseQvDevice())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<QvDevice>() {
                    @Override
                    public void onNext(QvDevice ipConfig) {
                        // The loading indicator is hidden in onNext and onError, not in
                        // onComplete.
                        getView().hideLoading();
                        getView().setIp(ipConfig.getIpAddress());
                        getView().setSubmask(ipConfig.getSubmask());
                        getView().setGateway(ipConfig.getGateway());
                        getView().setAutoMode(ipConfig.isDhcp());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        getView().showMessage(context.getString(R.string.key_device_manager_ip_query_fail) + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** auto: DHCP; else the view's address, mask and gateway, each a dotted IPv4 address. */
    @Override
    public void saveIpConfig(boolean auto) {
        // A fresh QvDevice is built from the device each time. In DHCP mode its address fields are
        // sent as parseQvDevice filled them.
        QvDevice qvDevice = device.parseQvDevice();
        qvDevice.setDhcp(auto);
        if (!auto) {
            for (String address : new String[]{getView().getIp(), getView().getSubmask(), getView().getGateway()}) {
                if (!Patterns.IP_ADDRESS.matcher(address).matches()) {
                    getView().showMessage(R.string.key_device_manager_ip_invalid);
                    return;
                }
            }
            // The view getters are called again here, after the check, rather than reusing the
            // checked strings.
            qvDevice.setIpAddress(getView().getIp());
            qvDevice.setSubmask(getView().getSubmask());
            qvDevice.setGateway(getView().getGateway());
        }
        getView().showLoading();
        disposables.add(QvDeviceCore.getInstance().setDeviceIpConfig(qvDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer errCode) {
                        getView().hideLoading();
                        getView().showMessage(R.string.saved);
                        // On success the activity closes, so the saved message is the last thing
                        // the user sees on this screen.
                        getView().getActivity2().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        getView().showMessage(context.getString(R.string.key_general_save_fail) + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
