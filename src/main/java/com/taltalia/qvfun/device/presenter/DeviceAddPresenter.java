/*
 * Saves a device after checking its status: the view shows loading, and the model's
 * getDeviceStatus result for the device's cid decides whether a save happens. The save result is
 * delivered back to the view on the Android main thread. A status of 1 leads to one of two model
 * save calls, chosen by the session's user id. Any other status becomes a single false, which the
 * view reports with the key_add_device_offline message. The subscription is added to the
 * presenter's disposables.
 */
package com.taltalia.qvfun.device.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.DeviceSaveContract;
import com.taltalia.qvfun.device.model.DeviceAddModel2;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.support.SessionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 *  型号添加设备逻辑
 */
public class DeviceAddPresenter extends BasePresenter<DeviceSaveContract.Model, DeviceSaveContract.View>
        implements DeviceSaveContract.Presenter {

    public DeviceAddPresenter(DeviceSaveContract.Model model, DeviceSaveContract.View view) {
        super(model, view);
    }

    @Override
    public void saveDevice(final DeviceAddInfo info) {
        getView().showLoading();
        DeviceAddModel2.getInstance().getDeviceStatus(info.getCid())
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                        // Only status 1 triggers a save; a status of 0, for example, skips the
                        // model entirely and flows to the key_add_device_offline message below.
                        if (integer == 1) {
                            // Any user id other than the exact empty string, null included,
                            // selects saveWithWifi; only an empty string selects saveWithoutWifi.
                            if (!"".equals(SessionManager.getInstance().getUserId())) {
                                return getModel().saveWithWifi(context, info);
                            } else {
                                return getModel().saveWithoutWifi(context, info);
                            }
                        } else {
                            // Emits a single false and completes, so the observer takes the same
                            // hide-loading path as a save that returned false.
                            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                                @Override
                                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            });
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Boolean isAdd) {
                showResult(isAdd);
            }

            private void showResult(Boolean isAdd) {
                getView().hideLoading();
                if (isAdd) {
                    getView().showSaved();
                } else {
                    getView().showMessage(R.string.key_add_device_offline);
                }
            }

            // Failures of the status query or of either save call land here, so loading is hidden
            // on failure too before the error text is shown.
            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                getView().showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
