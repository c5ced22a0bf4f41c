/*
 * Searches the local network for devices through the native layer and reports matches to a
 * callback on the main thread. The blocking native search runs on the io scheduler. Its results
 * are converted to Device objects, filtered by OEM id and collected in one list that this model
 * reuses between searches.
 */
package com.taltalia.qvfun.device.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.DeviceSelectContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.jni.QvJniApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LanDeviceModel extends BaseModel implements DeviceSelectContract.Model {
    /**
     * The same list is reused for every search and handed to the callback as is, so a later search
     * clears and refills the list the caller already holds.
     */
    private List<Device> devices = new ArrayList<>();

    public void searchLanDevices(final DeviceSelectContract.DevicesCallback callback) {
        Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<QvDevice>> e) throws Exception {
                // The native search runs here on an io thread, and its whole result arrives as one
                // list.
                e.onNext(QvJniApi.getLanSearchDevices());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<QvDevice>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<QvDevice> deviceList) {
                // Cleared first so entries from an earlier search do not remain.
                devices.clear();

                for (int i = 0; i < deviceList.size(); i++) {
                    QvDevice qvDevice = deviceList.get(i);
                    Device device = new Device();
                    device.setCid(qvDevice.getUmid());
                    device.setDeviceName(qvDevice.getDevName());
                    device.setIp(qvDevice.getIp());
                    LogUtils.errorWithTag("局域网内搜索(uid)=====>", qvDevice.getUmid());
                    LogUtils.errorWithTag("局域网内搜索(oemid)=====>", qvDevice.getOemid());
                    // Only entries whose OEM id equals "A0005" are kept; all others are logged and
                    // dropped. An empty result can therefore mean that devices were found but none
                    // matched.
                    if(qvDevice.getOemid().equals("A0005")) {
                        devices.add(device);
                    }
                }
                callback.onDevicesLoaded(devices);
            }

            // A failed search reports no devices, so the caller stops waiting.
            @Override
            public void onError(@NonNull Throwable e) {
                devices.clear();
                callback.onDevicesLoaded(devices);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
