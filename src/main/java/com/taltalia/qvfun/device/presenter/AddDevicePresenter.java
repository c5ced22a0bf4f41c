/*
 * Adds a camera in one RxJava chain. It finds the camera on the LAN, or assumes its default access
 * point, and passes it to the model's setupDevice with the given ssid and password. It then
 * reconnects the phone to its earlier network, polls until the camera reports online, and finally
 * adds the camera through the model unless addDeviceMode is 2. Each stage is a flatMap on the one
 * before, so any error skips the remaining stages and lands in the single onError handler, which
 * picks a message by error text and mode. Loading is shown before the chain and hidden in onNext
 * and onError.
 */
package com.taltalia.qvfun.device.presenter;

import android.content.Context;

import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.contract.AddDeviceContract;
import com.taltalia.qvfun.device.model.DeviceAddModel2;
import com.taltalia.qvfun.device.model.WifiCache;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.listener.callback.ConnectCallback;
import com.taltalia.qvfun.publico.support.ActivityStack;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvplayer.jni.QvJniApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddDevicePresenter extends com.velvelix.mvpart.mvp.BasePresenter<AddDeviceContract.Model, AddDeviceContract.View> implements AddDeviceContract.Presenter {
    /**
     * Used for string lookups, the wifi reconnect and the model's add calls.
     */
    private Context context;

    public AddDevicePresenter(AddDeviceContract.Model model, AddDeviceContract.View view, Context context) {
        super(model, view);
        this.context = context;
    }

    @Override
    public void addDevice(final DeviceAddInfo info, final String ssid, final String pwd) {
        // Precondition: the phone must already be on the network named in info. Otherwise only a
        // message is shown; no loading indicator appears and no chain starts.
        if (!ActivityUtil.isConnectedToWifi(info.getWifiSsid())) {
            getView().showMessage(R.string.key_add_device_connect_specified_wifi);
            return;
        }
        getView().showLoading();
        Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                // The LAN search runs on an io thread (subscribeOn below) and is emitted as a
                // single list.
                emitter.onNext(QvDeviceCore.getInstance().getLanSearchDevices());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
        .flatMap(new Function<List<QvDevice>, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull List<QvDevice> qvDevices) throws Exception {
                QvDevice qvDevice = new QvDevice();
                // Nothing found on the LAN: fall back to the device's default access point settings
                if (qvDevices.size() == 0) {
                    // Both defaults can be overridden by the system properties named here.
                    // Integer.getInteger also falls back to 443 when the property is set but is
                    // not an integer.
                    qvDevice.setIp(System.getProperty("camera.hotspot.ip", "192.168.111.1"));
                    qvDevice.setPassword("admin");
                    qvDevice.setCgiPort(Integer.getInteger("camera.hotspot.port", 443));
                    qvDevice.setUsername("admin");
                } else {
                    // Only the first device the search returned is configured, even when several
                    // cameras answer.
                    qvDevice = qvDevices.get(0);
                    // A value of 1 selects the encrypted login; any other value uses the fixed
                    // admin login.
                    if (qvDevice.getPasswordSHA256() == 1) {
                        qvDevice.setUsername("adminapp2");
                        // A code the app does not know (a camera from the cloud's list) logs in with
                        // none: the camera refuses it (401) and the user is asked for it.
                        qvDevice.setPassword(info.getDevicePassword() == null ? "" : PasswordEncryptor.encrypt(info.getDevicePassword()));
                        qvDevice.setTypeOfPwdEncrypted(1);
                    } else {
                        qvDevice.setUsername("admin");
                        qvDevice.setPassword("admin");
                    }
                    // A missing or non-positive port from the search, such as 0 or -1, becomes
                    // 443.
                    if (qvDevice.getCgiPort() <= 0) {
                        qvDevice.setCgiPort(443);
                    }
                }
                return getModel().setupDevice(qvDevice, ssid, pwd);
            }
        }).delay(1, TimeUnit.SECONDS)
        .flatMap(new Function<Integer, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Integer ret) throws Exception {
                // Starts one second after setupDevice emits, because of the delay above. Emits 0
                // when the phone rejoins WifiCache.ssid and 1 when it does not. The next stage
                // ignores the value, so polling starts either way.
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        com.velvelix.mvpart.util.LogUtils.info("connect wifi : " + WifiCache.ssid);
                        // Reconnect the phone to its previous wifi network
                        ActivityStack.getInstance().connectWifi(context, WifiCache.ssid, "", true, new ConnectCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);
                                // Called only on a successful reconnect, before the value is
                                // emitted.
                                QvJniApi.ResetNetPortServer();
                                emitter.onNext(0);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure() {
                                super.onFailure();
                                emitter.onNext(1);
                                emitter.onComplete();
                            }
                        });
                    }
                });
            }
        }).observeOn(Schedulers.io())
        .flatMap(new Function<Integer, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Integer integer) throws Exception {
                // The observeOn(Schedulers.io()) above puts this blocking poll on an io thread,
                // whatever thread the connect callback emitted on.
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                        // Poll the device state up to 16 times, 5 seconds apart, until it is online
                        for (int i = 0; i < 16; i++) {
                            int deviceState = DeviceAddModel2.getInstance().getDeviceState(info.getCid());
                            if (deviceState == 1) {
                                emitter.onNext(deviceState);
                                emitter.onComplete();
                                return;
                            }
                            try {
                                // The sleep follows every failed check, including the sixteenth,
                                // so a camera that never comes online takes about 16 × 5 = 80
                                // seconds to fail.
                                Thread.sleep(5000);
                            } catch (Exception e) {
                                com.velvelix.mvpart.util.LogUtils.error("break query state");
                            }
                        }
                        // Reached only when no check returned state 1. It raises an error built
                        // from the offline text, which the default branch of onError shows.
                        EmitterUtils.onError(emitter, context.getString(R.string.key_add_device_offline));
                    }
                });
            }
        }).flatMap(new Function<Integer, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                // Mode 2 ends here: it emits true without adding the device through the model.
                if (AppConfig.addDeviceMode == 2) {
                    return Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    });
                }
                // A null user id also takes the first branch, since only the empty string selects
                // addDeviceWithoutWifi.
                return !"".equals(SessionManager.getInstance().getUserId()) ?
                        getModel().addDeviceWithWifi(context, info) :
                        getModel().addDeviceWithoutWifi(context, info);
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in the presenter's disposables so the chain can be disposed of along with
                // the presenter.
                disposables.add(d);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Any emitted value, true or false, ends in the success display.
                handleResult(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                getView().hideLoading();
                // Matching is on the exact message text. "401" shows the wifi tip and the
                // reset-failure text, mode 2 shows that text alone, and anything else shows the
                // raw message and the failure view.
                if ("401".equals(e.getMessage())) {
                    getView().showWifiTip();
                    getView().showMessage(context.getString(R.string.key_wifi_reset_fail));
                } else if (AppConfig.addDeviceMode == 2) {
                    getView().showMessage(context.getString(R.string.key_wifi_reset_fail));
                } else {
                    getView().showMessage(e.getMessage());
                    getView().showAddFailed();
                }
            }

            @Override
            public void onComplete() {

            }

            private void handleResult(Boolean result) {
                getView().hideLoading();
                getView().showAddSuccess();
            }
        });
    }
}
