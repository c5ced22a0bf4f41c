/*
 * Searches the local network for devices on an IO thread and keeps only those whose oemid is
 * "A0005". Each kept device is converted into a Device, and the list is shown on the Android main
 * thread. The found devices are copied into the presenter's own list, which is what the view
 * receives. showLoading runs before the search, and hideLoading runs only once results arrive for
 * an attached view.
 */
package com.taltalia.qvfun.device.presenter;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.DeviceListContract;
import com.taltalia.qvfun.device.model.DeviceModel;
import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BasePresenter;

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

/**
 * 查找局域网设备
 *
 */
public class LanDeviceSearchPresenter extends BasePresenter<DeviceListContract.Model, DeviceListContract.View>
        implements DeviceListContract.Presenter {

    /**
     * Owned by the presenter and refilled on every successful search; the view is always handed
     * this same instance.
     */
    private List<Device> devices = new ArrayList<>();

    public LanDeviceSearchPresenter(DeviceListContract.View view) {
        super(new DeviceModel(), view);
    }

    public void searchLanDevices() {
        getView().showLoading();
        Observable.create(new ObservableOnSubscribe<List<Device>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Device>> emitter) throws Exception {
                // Runs on the IO scheduler because of the subscribeOn below, so the search itself
                // is kept off the main thread.
                List<QvDevice> searchedDevices = QvDeviceCore.getInstance().getLanSearchDevices();
                List<Device> devices = new ArrayList<>();
                for (int i = 0; i < searchedDevices.size(); i++) {
                    QvDevice qvDevice = searchedDevices.get(i);
                    // Devices with any other oemid are skipped; for example, of three results
                    // where two report "A0005", the emitted list holds two.
                    if (qvDevice.getOemid().equals("A0005")) {
                        Device device = new Device();
                        // The device's umid becomes its cid; ip, CGI port, direct-mode flag and
                        // name are copied as they are.
                        device.setCid(qvDevice.getUmid());
                        device.setIp(qvDevice.getIp());
                        device.setCgiPort(qvDevice.getCgiPort());
                        device.setDerectMode(qvDevice.isDerectMode());
                        String name = qvDevice.getDevName();
                        device.setDeviceName(name);
                        devices.add(device);
                    }
                }
                emitter.onNext(devices);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Device>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<Device> devices) {
                        showDevices(devices);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showDevices(@NonNull List<Device> devices) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // Clears and refills the list rather than replacing it, so any
                            // reference to the list held elsewhere sees the new results.
                            LanDeviceSearchPresenter.this.devices.clear();
                            LanDeviceSearchPresenter.this.devices.addAll(devices);
                            getView().showDeviceList(LanDeviceSearchPresenter.this.devices);
                        }
                    }
                });
    }
}
