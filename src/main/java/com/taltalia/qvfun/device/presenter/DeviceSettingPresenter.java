package com.taltalia.qvfun.device.presenter;

import android.text.TextUtils;

import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.DeviceSettingContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeviceSettingPresenter extends com.velvelix.mvpart.mvp.BasePresenter<DeviceSettingContract.Model, DeviceSettingContract.View> implements DeviceSettingContract.Presenter {
    /**
     * Null until an entry in the list matches the id; its port, user and ip are rewritten when
     * getCgiPort answers.
     */
    private QvDevice device;
    /**
     * Kept so that setTimeZone can reload when the device or its port is not ready yet.
     */
    private String umid;

    public DeviceSettingPresenter(DeviceSettingContract.Model model, DeviceSettingContract.View view) {
        super(model, view);
    }

    @Override
    public void loadDevice(String deviceId) {
        // An empty id returns without touching umid or the view. Since setTimeZone reloads with
        // umid, a presenter that was never loaded reloads with null and stops here.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        umid = deviceId;
        getView().showLoading();
        QvUserAuthCore.getInstance().getDevList(new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onFail(int errorCode) {
                com.velvelix.mvpart.util.LogUtils.error("获取设备列表失败");
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                getView().showMessage(R.string.key_preview_status_network_error);
            }

            @Override
            public void onGetDevList(List<QvDevice> qvDevices) {
                // The screen may have closed while the list was loading (also in onFail).
                if (!isViewAttached()) {
                    return;
                }
                // A null or empty list, or one without this id, ends the loading with the error
                // message.
                if (qvDevices == null || qvDevices.size() <= 0) {
                    getView().hideLoading();
                    getView().showMessage(R.string.key_preview_status_network_error);
                    return;
                }
                boolean found = false;
                for (int i = 0; i < qvDevices.size(); i++) {
                    QvDevice qvDevice = qvDevices.get(i);
                    if (qvDevice == null) {
                        continue;
                    }

                    // Every entry with this id starts its own port request and replaces device, so
                    // with duplicates the last match is kept.
                    if (deviceId.equals(qvDevice.getUmid())) {
                        found = true;
                        device = qvDevice;
                        // No scheduler is set here, so these callbacks run on whatever thread the
                        // model's Observable emits on.
                        getModel().getCgiPort(deviceId).subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(Integer aInteger) {
                                handleCgiPort(aInteger);
                            }

                            @Override
                            public void onError(Throwable e) {
                                com.velvelix.mvpart.util.LogUtils.error("获取cgi端口失败");
                                getView().hideLoading();
                                getView().showMessage(R.string.key_preview_status_network_error);
                            }

                            @Override
                            public void onComplete() {

                            }

                            // The device is reached through a local forwarded port
                            private void handleCgiPort(Integer port) {
                                getView().hideLoading();
                                // These fields are written on the shared device object that
                                // setTimeZone reads later.
                                device.setCgiPort(port);
                                device.setUsername("adminapp");
                                device.setIp("127.0.0.1");
                            }
                        });
                    }
                }
                if (!found) {
                    getView().hideLoading();
                    getView().showMessage(R.string.key_preview_status_network_error);
                }
            }
        });
    }

    @Override
    public void setTimeZone(String timeZone) {
        // A cgi port of -1 counts as not loaded. device is assigned on an id match before
        // handleCgiPort rewrites it, so a call in that gap goes ahead with the list's port, user
        // and ip unless that port is -1.
        if (device == null || device.getCgiPort() == -1) {
            getView().showMessage(R.string.key_preview_status_network_error);
            // The reload does not retry the time zone; the user has to ask again once it finishes.
            loadDevice(umid);
            return;
        }
        getView().showLoading();
        QvDeviceCore.getInstance().setTimeZone(device, timeZone, "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(Integer code) {
                    // The returned code is not inspected: success is reported only from
                    // onComplete, and failure only from onError.
                    handleResult(code);
                }

                @Override
                public void onError(Throwable e) {
                    getView().hideLoading();
                    getView().showMessage(R.string.key_preview_status_network_error);
                }

                @Override
                public void onComplete() {
                    getView().hideLoading();
                    getView().showTimeZoneSet();
                }

                private void handleResult(Integer result) {

                }
            });
    }
}
