/*
 * Drives the device settings screen for the one Device given to setDevice, which most other
 * methods read and several change and persist. loadDeviceInfo resolves the device's CGI port on an
 * io thread and fetches its state through the model. When the upgrade status is 1 it also waits on
 * the model's upgrade poll, then pushes each value to the view on the main thread. Most other
 * methods show the loading indicator, run one model or core request, and on the main thread hide
 * it. They then either apply the confirmed change to the device and the view or show a failure
 * message. setDevice must run before the others, since they use the field without a null check.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.contract.DeviceConfigContract.DeviceConfigModel;
import com.taltalia.qvfun.deviceManage.contract.config.DeviceConfigPresenterContract;
import com.taltalia.qvfun.deviceManage.contract.DeviceConfigContract.DeviceConfigView;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;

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

import java.util.Calendar;

public class DeviceConfigPresenter extends BasePresenter<DeviceConfigModel, DeviceConfigView> implements DeviceConfigPresenterContract {

    /**
     * Set by setDevice. Every callback below changes this same instance and writes it with save or
     * update, so local changes and stored state move together.
     */
    private Device device;

    public DeviceConfigPresenter(DeviceConfigModel model, DeviceConfigView view) {
        super(model, view);
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public void loadDeviceInfo() {
        String password = device.getPassword();
        // A null or empty password stops the load before any network work and asks the user for
        // one instead. In that case neither the name nor the loading indicator is shown.
        if (password == null || password.length() == 0) {
            getView().showPasswordDialog();
            return;
        }
        getView().setDeviceName(device.getDeviceName());
        getView().showLoading();
        // The port resolvers change device in place, and this source emits that same instance. The
        // model's observable in the next step then supplies whatever Device reaches the view,
        // which need not be the field.
        Observable.create(new ObservableOnSubscribe<Device>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Device> emitter) throws Exception {
                // connect mode 1 is the stand-alone (direct) mode
                if (device.getConnectMode() == 1) {
                    LogUtils.infoWithTag("DeviceConfigPresenter========>", "单机模式获取CGI端口号");
                    DeviceList.getStandAloneDevice(device);
                } else {
                    LogUtils.infoWithTag("DeviceConfigPresenter========>", "联网模式获取CGI端口号");
                    DeviceList.getDevCgiPort(device);
                }
                emitter.onNext(device);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<Device, ObservableSource<Device>>() {
            @Override
            public ObservableSource<Device> apply(@NonNull Device device) throws Exception {
                return getModel().loadDeviceInfo(device);
            }
        }).flatMap(new Function<Device, ObservableSource<Device>>() {
            @Override
            public ObservableSource<Device> apply(Device device) throws Exception {
                // Only upgrade status 1 starts the model's poll. Any other status passes the
                // device straight through, so status 0 reaches showDeviceInfo at once.
                if(device.getUpgradeStatus() != 1) {
                    return Observable.create(new ObservableOnSubscribe<Device>() {
                        @Override
                        public void subscribe(ObservableEmitter<Device> emitter) throws Exception {
                            emitter.onNext(device);
                            emitter.onComplete();
                        }
                    });
                }
                return getModel().pollUpgradeStatus(device);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Device>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Device device) {
                showDeviceInfo(device);
            }

            // Each emitted device refreshes every setting on the view. The null check covers a
            // screen that went away while the chain ran, so no view call is made then.
            private void showDeviceInfo(Device device) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                getView().reloadDevice();
                getView().setScreenFlipState(device.isScreenFlip());
                getView().setVideoSwitchState(device.isVideoSwitch());
                getView().setSdCardState(device.getSdCardState());
                getView().setMotionDetectionState(device.isMotionDetection());
                getView().setUpgradeStatus(device.getUpgradeStatus());
                getView().setTimeZone(device.getTimeZone());
                getView().setVideoProgramState(device.getVideoProgram());
                LogUtils.info("查询设备信息完成");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (getView() != null) {
                    getView().hideLoading();
                    // authorization rejected in stand-alone mode: drop the stored credentials
                    if ("401".equals(e.getMessage()) && device.getConnectMode() == 1) {
                        device.setAuthCode("");
                        device.setPassword("");
                        device.save();
                        getView().showPasswordDialog();
                    }
                }
                // Runs whether or not the view is still attached. It marks the field's CGI port,
                // not any device the model emitted.
                device.setCgiPort(-1);
                LogUtils.info("查询设备信息失败");
            }

            @Override
            public void onComplete() {}
        });
    }

    @Override
    public void toggleScreenFlip() {
        getView().showLoading();
        // Asks for the opposite of the current state: a flipped screen requests 0 and an unflipped
        // one requests 1. The local flag is inverted only after the device answers errcode 0.
        final int expectFlipValue = device.isScreenFlip() ? 0 : 1;
        getModel().setScreenFlip(device, expectFlipValue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(Integer errcode) {
                        onFlipResult(errcode);
                    }

                    private void onFlipResult(Integer errcode) {
                        if (getView() == null) {
                            return;
                        }
                        // Only errcode 0 counts as success. Any other code, or an error, leaves
                        // the device unchanged and shows the same failure message.
                        if (errcode == 0) {
                            device.setScreenFlip(!device.isScreenFlip());
                            getView().hideLoading();
                            getView().setScreenFlipState(device.isScreenFlip());
                        } else {
                            getView().hideLoading();
                            getView().showMessage(R.string.key_device_manager_fail_to_screen_flip);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showMessage(R.string.key_device_manager_fail_to_screen_flip);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void toggleVideoSwitch() {
        getView().showLoading();
        // Same pattern as the flip: currently on requests 0, currently off requests 1, and the
        // local flag changes only on errcode 0.
        final int expectSwitchValue = device.isVideoSwitch() ? 0 : 1;
        getModel().setVideoSwitch(device, expectSwitchValue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(Integer errcode) {
                        onVideoSwitchResult(errcode);
                    }

                    private void onVideoSwitchResult(Integer errcode) {
                        if (getView() == null) {
                            return;
                        }
                        if (errcode == 0) {
                            device.setVideoSwitch(!device.isVideoSwitch());
                            getView().hideLoading();
                            getView().setVideoSwitchState(device.isVideoSwitch());
                        } else {
                            getView().hideLoading();
                            // The message follows the requested direction. Expected 0 reports a
                            // failed turn-off and expected 1 a failed turn-on, on both the code
                            // path and the error path.
                            if (expectSwitchValue == 0) {
                                getView().showMessage(R.string.key_device_manager_video_fail_to_turn_off);
                            } else if (expectSwitchValue == 1) {
                                getView().showMessage(R.string.key_device_manager_video_fail_to_turn_on);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        if (expectSwitchValue == 0) {
                            getView().showMessage(R.string.key_device_manager_video_fail_to_turn_off);
                        } else if (expectSwitchValue == 1) {
                            getView().showMessage(R.string.key_device_manager_video_fail_to_turn_on);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteDevice() {
        getView().showLoading();
        // With no server binding, the device is deleted from local storage and the user is sent to
        // the main screen with no request made.
        if (!device.isBingToSever()) {
            device.delete();
            getView().navigateToMain();
            return;
        }
        // A bound device is unbound through the model instead. This path does not call
        // device.delete itself.
        getModel().unbindDevice(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer status) {
                        onDeleteResult(status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().hideLoading();
                            // The failure text is the localized prefix followed by the exception's
                            // message.
                            getView().showMessage(context.getString(R.string.key_alarm_delete_failed) + ": " + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void onDeleteResult(@NonNull Integer status) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().navigateToMain();
                        }
                    }
                });


    }

    @Override
    public void updateTimeZone(final String timeZone) {
        getView().showLoading();
        // An empty third argument sends only the zone. syncTimeZone does the reverse, sending an
        // empty zone with a timestamp.
        QvDeviceCore.getInstance().setTimeZone(device.parseQvDevice(), timeZone, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This is the only subscription in the class added to the inherited
                        // disposables collection.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer errCode) {
                        onTimeZoneSet(errCode);
                    }

                    private void onTimeZoneSet(@NonNull Integer errCode) {
                        // errCode is not inspected, so any emitted value shows the new zone as
                        // applied.
                        getView().hideLoading();
                        getView().setTimeZone(timeZone);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        getView().showMessage(context.getString(R.string.key_device_manager_time_zone_set_fail) + ":" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void checkVideoPlanSupport() {
        DeviceAbility deviceAbility = device.getDeviceAbility();
        // Missing ability data is treated like no support and hides the video-plan row.
        if (deviceAbility != null && deviceAbility.isSupportVideoPlan()) {
            getView().setVideoProgramVisible(true);
        } else {
            getView().setVideoProgramVisible(false);
        }
    }

    @Override
    public void bindDevice(final String authCode) {
        getView().showLoading();
        // Only the cid, the current name and the typed auth code are filled in; the remaining
        // fields are empty strings and a 0.
        final QvDevice qvDevice = new QvDevice("", "", "", 0, device.getCid(),
                device.getDeviceName(), authCode, "", "");
        QvUserAuthCore.getInstance().bindDevice(qvDevice, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp qvDevBindResp) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // On success the typed auth code is stored together with the encode key, dynamic
                // password and expiry the bind returned, all written with update.
                device.setAuthCode(authCode);
                device.setDataEncodeKey(qvDevBindResp.getDataEncodeKey());
                device.setPassword(qvDevBindResp.getDynamicPassword());
                device.setPasswordExpired(qvDevBindResp.getPasswordExpired());
                device.update();
            }

            @Override
            public void onFail(int i) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                String errorMessage;
                // Three specific codes map to their own localized messages. Any other code is
                // shown after the generic add-failure text, so code 7 shows that text followed by
                // " : 7".
                switch (i) {
                    case 100152004:
                        errorMessage = context.getString(R.string.key_sdk_device_noexist);
                        break;
                    case 100152003:
                        errorMessage = context.getString(R.string.key_sdk_password_error);
                        break;
                    case 100152002:
                        errorMessage = context.getString(R.string.key_sdk_device_bind_by_others);
                        break;
                    default:
                        errorMessage = context.getString(R.string.key_add_device_add_failure) + " : " + i;
                        break;
                }
                getView().showMessage(errorMessage);
            }
        });
    }


    @Override
    public void setConnectMode(final int mode) {
        getView().showLoading();
        // Unlike the model calls above, this request is explicitly subscribed on an io thread.
        QvDeviceCore.getInstance().setDeviceConnectMode(device.parseQvDevice(), mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer errCode) {
                        onConnectModeSet(errCode);
                    }

                    private void onConnectModeSet(@NonNull Integer errCode) {
                        // This runs for every emitted errCode, not only 0. The password is rebuilt
                        // from the stored auth code (none known, e.g. a device listed by the
                        // server: empty, so the next load asks for it), and both ports go back to
                        // 0. Everything is saved before the view check, so the new mode persists
                        // even if the screen has closed.
                        device.setDataEncodeKey("");
                        device.setPassword(TextUtils.isEmpty(device.getAuthCode()) ? "" : PasswordEncryptor.encrypt(device.getAuthCode()));
                        device.setUsername("adminapp2");
                        device.setConnectMode(mode);
                        device.setCgiPort(0);
                        device.setPort(0);
                        device.save();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        // MainTabActivity is started after the indicator hides. The current
                        // activity is not finished here.
                        getView().getActivity2().startActivity(new Intent(getView().getActivity2(), MainTabActivity.class));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure only clears the indicator; the device keeps its old mode,
                        // password and ports.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void startClock() {
        // Emits the local time about once per second, formatted as year-month-day
        // hour:minute:second.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                // The loop ends only when the view detaches. That is checked before each pass, so
                // a final sleep of up to a second can follow before onComplete.
                while (isViewAttached()) {
                    Calendar c = Calendar.getInstance();
                    String result = "" + c.get(Calendar.YEAR);
                    // Calendar months are zero-based, hence the +1. %02d pads single digits, so
                    // month index 2 becomes "03".
                    result += "-" + String.format("%02d", (c.get(Calendar.MONTH) + 1));
                    result += "-" + String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
                    result += " " + String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
                    result += ":" + String.format("%02d", c.get(Calendar.MINUTE));
                    result += ":" + String.format("%02d", c.get(Calendar.SECOND));
                    emitter.onNext(result);
                    // SystemClock.sleep blocks this io worker thread and ignores interrupts, so
                    // disposal cannot cut a pass short.
                    SystemClock.sleep(1000);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        onClockTick(s);
                    }

                    private void onClockTick(@NonNull String s) {
                        // A tick can arrive after detaching because the loop checks before
                        // sleeping, so the view is checked again here.
                        if (isViewAttached()) {
                            getView().setCurrentTime(s);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void syncTimeZone() {
        getView().showLoading();
        Calendar c = Calendar.getInstance();
        String currentTime = "" + c.get(Calendar.YEAR);
        currentTime += "-" + String.format("%02d", (c.get(Calendar.MONTH) + 1));
        currentTime += "-" + String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
        // Uses the same fields as the clock, but joins date and time with a lowercase "t" and ends
        // with "z". It is sent with an empty zone.
        currentTime += "t" + String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
        currentTime += ":" + String.format("%02d", c.get(Calendar.MINUTE));
        currentTime += ":" + String.format("%02d", c.get(Calendar.SECOND));
        currentTime += "z";
        QvDeviceCore.getInstance().setTimeZone(device.parseQvDevice(), "", currentTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer errCode) {
                        onTimeZoneSynced(errCode);
                    }

                    private void onTimeZoneSynced(@NonNull Integer errCode) {
                        if (isViewAttached()) {
                            // errCode is not inspected, so any emitted value reports the time as
                            // saved.
                            getView().showMessage(R.string.saved);
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // In stand-alone mode a "401" clears and saves the credentials with no
                            // message, so the password prompt appears on the next loadDeviceInfo.
                            // Any other error shows the save failure.
                            if ("401".equals(e.getMessage()) && device.getConnectMode() == 1) {
                                device.setAuthCode("");
                                device.setPassword("");
                                device.save();
                            } else {
                                getView().showMessage(R.string.key_general_save_fail);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
