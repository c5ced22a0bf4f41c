/*
 * Runs the network steps that add a camera to an account and check it afterwards, and returns each
 * step as an RxJava Observable. freeRegisterDevice and bindDevice build a QvDevice from the
 * DeviceAddInfo and call QvUserAuthCore. They copy the server's credentials and keys onto that
 * device and emit it. Both ask for an auth code through AuthCodeHelper and retry with the same
 * device when the server returns 100152003. queryBindingStatus and getDeviceStatus each fetch one
 * number, and queryBindingAndStatus zips the two into one code.
 */
package com.taltalia.qvfun.device.model;

import android.content.Context;

import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.AuthCodeHelper;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class DeviceAddModel2 {
    /**
     * Each call to freeRegisterDevice or bindDevice overwrites this. Callbacks that run later
     * read it for strings and auth code prompts, so they use the most recent caller's Context.
     */
    private Context context;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DeviceAddModel2() {

    }

    /**
     * The Holder class, and with it the instance, is created on the first call. JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    public static DeviceAddModel2 getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final DeviceAddModel2 INSTANCE = new DeviceAddModel2();
    }

    /**
     * Nothing runs until subscription, and no scheduler is set here, so the register call starts
     * on the subscribing thread. Each subscription builds a new device and a new password, so
     * subscribing again registers again instead of replaying the earlier attempt.
     */
    public Observable<QvDevice> freeRegisterDevice(Context context, DeviceAddInfo info) {
        this.context = context;
        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
            @Override
            public void subscribe(ObservableEmitter<QvDevice> emitter) throws Exception {
                // The random UUID text becomes the password of the account the server creates. On
                // success it is saved in the session so later logins can use it.
                String password = UUID.randomUUID().toString();
                // Only the CID, name and device password come from the info. The other fields
                // start empty or zero, and the success handler fills in the credential fields.
                final QvDevice device = new QvDevice(
                        "", "",
                        "", 0,
                        info.getCid(), info.getDeviceName(),
                        info.getDevicePassword(), "",
                        ""
                );
                LogUtils.info("userFreeRegister");
                doFreeRegister(device, password, emitter);
            }
        });
    }

    /**
     * Entry point for the auth code retry: the same device, password and emitter are passed again,
     * so the retried call keeps any auth code set on the device.
     */
    private void doFreeRegister(QvDevice device, String password, ObservableEmitter<QvDevice> emitter) {
        QvUserAuthCore.getInstance().userFreeRegister(device, password, new QvUserAuthCore.UserFreeRegisterCallBack() {
            @Override
            public void onSuccess(QvUserFreeRegisterResp qvUserFreeRegisterResp) {
                LogUtils.info("userFreeRegister success");
                // Stores the new account as the app's current user, with an empty auth code and
                // type 0, before logging in with it.
                User user = new User();
                user.setAccount(qvUserFreeRegisterResp.getAccountName());
                user.setAuthCode("");
                user.setPassword(password);
                user.setType(0);

                AppConfig.setUser(user);
                SessionManager.getInstance().saveUserName(user.getAccount());
                SessionManager.getInstance().savePassword(user.getPassword());
                // Copies the dynamic password, its expiry, the data key and the default auth code
                // details from the response onto the device, so the emitted device carries them.
                device.setPassword(qvUserFreeRegisterResp.getDynamicPassword());
                device.setPwdExpiredTime(qvUserFreeRegisterResp.getPasswordExpired());
                device.setDataEncodeKey(qvUserFreeRegisterResp.getDataEncodeKey());
                device.setTransparentBasedata(qvUserFreeRegisterResp.getTransparentBasedata());
                device.setIsDefaultOutAuthcode(qvUserFreeRegisterResp.getIsDefaultOutAuthcode());
                device.setDefaultOutAuthcode(qvUserFreeRegisterResp.getDefaultOutAuthCode());
                // The device is emitted before login finishes and completion waits for login, so a
                // subscriber can receive the device and then an error if login fails.
                emitter.onNext(device);

                QvUserAuthCore.getInstance().userLogin(user.toQvUser(), new QvUserAuthCore.LoginCallBack() {
                    @Override
                    public void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser) {
                        LogUtils.info("userLogin success");
                        // The user id is only known after login, so it is saved here and not with
                        // the name and password above.
                        SessionManager.getInstance().saveUserId(qvUser.getId());
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.info("userLogin onFail");
                        EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, i));
                    }
                });
            }

            @Override
            public void onFail(int i) {
                LogUtils.info("userFreeRegister fail");
                // For this code the user is asked for an auth code and registration is retried
                // with it. This repeats for as long as the server returns this code; any other
                // code ends the flow with the failure text and the code.
                if (i == 100152003) {
                    AuthCodeHelper.getInstance().requestAuthCode(context, new AuthCodeHelper.AuthCodeCallback() {
                        @Override
                        public void onAuthCode(String authCode) {
                            device.setAuthCode(authCode);
                            doFreeRegister(device, password, emitter);
                        }
                    });
                } else {
                    EmitterUtils.onError(emitter, context.getString(R.string.key_add_device_add_failure) + " : " + i);
                }
            }
        });
    }

    /**
     * Follows the same lazy, scheduler-free pattern as freeRegisterDevice, but binds the device to
     * the account already signed in, so no user data is written.
     */
    public Observable<QvDevice> bindDevice(Context context, DeviceAddInfo info) {
        this.context = context;
        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
            @Override
            public void subscribe(ObservableEmitter<QvDevice> emitter) throws Exception {
                final QvDevice device = new QvDevice(
                        "", "",
                        "", 0,
                        info.getCid(), info.getDeviceName(),
                        info.getDevicePassword(), "",
                        ""
                );
                doBindDevice(device, emitter);
            }
        });
    }

    /**
     * Like doFreeRegister, this is called again with the same device and emitter after an auth
     * code is entered.
     */
    private void doBindDevice(QvDevice device, ObservableEmitter<QvDevice> emitter) {
        QvUserAuthCore.getInstance().bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp qvDevBindResp) {
                device.setPassword(qvDevBindResp.getDynamicPassword());
                device.setPwdExpiredTime(qvDevBindResp.getPasswordExpired());
                device.setDataEncodeKey(qvDevBindResp.getDataEncodeKey());
                device.setTransparentBasedata(qvDevBindResp.getTransparentBasedata());
                device.setIsDefaultOutAuthcode(qvDevBindResp.getIsDefaultOutAuthcode());
                device.setDefaultOutAuthcode(qvDevBindResp.getDefaultOutAuthCode());
                // Emits exactly one device, then completes.
                emitter.onNext(device);
                emitter.onComplete();
            }

            @Override
            public void onFail(int i) {
                String error;
                // 100152002 and 100152004 each map to their own message. 100152003 asks for an
                // auth code and retries without ending the stream. Every other code ends the
                // stream with the general failure text plus the code; for example, code 42 gives
                // that text followed by " : 42".
                switch (i) {
                    case 100152002:
                        error = context.getString(R.string.key_sdk_device_bind_by_others);
                        EmitterUtils.onError(emitter, error);
                        break;
                    case 100152003:
                        AuthCodeHelper.getInstance().requestAuthCode(context, new AuthCodeHelper.AuthCodeCallback() {
                            @Override
                            public void onAuthCode(String authCode) {
                                device.setAuthCode(authCode);
                                doBindDevice(device, emitter);
                            }
                        });
                        break;

                    case 100152004:
                        error = context.getString(R.string.key_sdk_device_noexist);
                        EmitterUtils.onError(emitter, error);
                        break;
                    default:
                        error = context.getString(R.string.key_add_device_add_failure) + " : " + i;
                        EmitterUtils.onError(emitter, error);
                        break;
                }
            }
        });
    }

    /**
     * Passes the status stream from QvDeviceCore through unchanged and logs each value.
     */
    public Observable<Integer> getDeviceStatus(String cid) {
        return QvDeviceCore.getInstance().getDeviceStatus(cid)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        LogUtils.info("device status : " + integer);
                        return integer;
                    }
                });
    }

    /**
     * Synchronous native lookup that returns the JNI value unchanged.
     */
    public int getDeviceState(String deviceId) {
        return QvJniApi.getDevState(deviceId);
    }

    /**
     * The device is built when this method is called, not on subscription, and carries only the
     * CID and device password.
     */
    public Observable<Integer> queryBindingStatus(DeviceAddInfo info) {
        final QvDevice device = new QvDevice(
                "", "",
                "", 0,
                info.getCid(), "",
                info.getDevicePassword(), "",
                ""
        );
        // Runs the query on the io scheduler. It delivers the single status, or the failure code
        // as an error, on the Android main thread.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                QvUserAuthCore.getInstance().queryDevBindingStatus(device, new QvUserAuthCore.DevBindingStatusCallBack() {
                    @Override
                    public void onQueryDevBindingStatus(int i) {
                        emitter.onNext(i);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(int i) {
                        EmitterUtils.onError(emitter, i);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Zip waits for one value from each query before combining them, and an error from either
     * query ends the combined stream.
     */
    public Observable<Integer> queryBindingAndStatus(DeviceAddInfo info) {
        return Observable.zip(queryBindingStatus(info), getDeviceStatus(info.getCid()), new BiFunction<Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer bindingStatus, Integer deviceStatus) throws Exception {
                int result;
                // Both inputs are compared only with 1, giving four results. Binding 1 with device
                // 1 gives 2, and binding 1 with any other device value gives 3. Any other binding
                // with device 1 gives 1, and anything else gives 0; for example, binding 0 with
                // device 1 yields 1.
                if (bindingStatus == 1) {
                    result = deviceStatus == 1 ? 2 : 3;
                } else {
                    result = deviceStatus == 1 ? 1 : 0;
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }
}
