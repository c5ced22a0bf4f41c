/*
 * Turns device info plus Wi-Fi credentials into a QR code bitmap for the view, and separately
 * checks a device's status before asking the model to create it. prepareQrCode queries
 * getDeviceStatus by cid. When the status is 1 it calls one of two model create methods; otherwise
 * it yields false. The result reaches the view on the Android main thread, where true shows
 * success and false shows the key_add_device_offline message. The subscription is kept in the
 * presenter's disposables.
 */
package com.taltalia.qvfun.device.presenter;

import android.graphics.Bitmap;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.QrCodeContract;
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
 * 生成二维码
 */
public class DeviceQrCodePresenter extends BasePresenter<QrCodeContract.Model, QrCodeContract.View>
        implements QrCodeContract.Presenter {

    public DeviceQrCodePresenter(QrCodeContract.Model model, QrCodeContract.View view) {
        super(model, view);
    }


    @Override
    public void generateQrCode(DeviceAddInfo info, String ssid, String password) {
        Bitmap bm = getModel().createQrCode(info, ssid, password);
        // A null bitmap from the model is dropped silently: the view gets neither a QR code nor a
        // message.
        if (bm != null) {
            getView().showQrCode(bm);
        }
    }

    @Override
    public void prepareQrCode(final DeviceAddInfo info) {
        getView().showLoading();
        DeviceAddModel2.getInstance().getDeviceStatus(info.getCid())
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                        // Any status other than 1, for example 0, skips the model and emits false.
                        if (integer == 1) {
                            // A null user id also passes this test, because only the exact empty
                            // string selects createWithoutWifi.
                            if (!"".equals(SessionManager.getInstance().getUserId())) {
                                return getModel().createWithWifi(context, info);
                            } else {
                                return getModel().createWithoutWifi(context, info);
                            }
                        } else {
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

            // Loading is hidden first on both outcomes, so the spinner does not outlive the
            // result.
            private void showResult(Boolean isAdd) {
                getView().hideLoading();
                if (isAdd) {
                    getView().showSaveSuccess();
                } else {
                    getView().showMessage(R.string.key_add_device_offline);
                }
            }

            // Covers failures of both the status query and the create call, hiding loading before
            // showing the error text.
            @Override
            public void onError(Throwable throwable) {
                getView().hideLoading();
                getView().showMessage(throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
