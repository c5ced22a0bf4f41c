package com.taltalia.qvfun.deviceManage.presenter;

import android.content.Context;

import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.qvfun.deviceManage.contract.DeviceAlarmContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.velvelix.mvpart.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

/**
 * Alarm settings of one device: motion detection on the camera, its sensitivity and weekly
 * schedule, and whether the alarm server pushes its alarms. loadAlarmConfig must run first.
 */
public class AlarmConfigPresenterImpl extends BasePresenter<DeviceAlarmContract.AlarmModel, DeviceAlarmContract.AlarmConfigView>
        implements DeviceAlarmContract.AlarmConfigPresenter {

    /** The phases of a touch on the sensitivity bar; a value is sent when the finger is lifted. */
    public enum SensitivityTouchEvent {
        DOWN, MOVE, UP
    }

    private Device device;
    private boolean alarmEnabled;

    public AlarmConfigPresenterImpl(DeviceAlarmContract.AlarmModel model, DeviceAlarmContract.AlarmConfigView view, Context context) {
        super(model, view);
        this.context = context;
    }

    @Override
    public void loadAlarmConfig(Device device) {
        this.device = device;
        getView().showMotionDetection(device.isMotionDetection());
        getView().showMotionDetectionOptions(device.isMotionDetection());
        // An alarm server that cannot be asked leaves the push switch as it is.
        call(getModel().queryAlarmEnabled(device), new Result<Boolean>() {
            @Override
            void onResult(Boolean enabled) {
                alarmEnabled = enabled;
                getView().showMotionDetectionAlarm(enabled);
            }
        }, false);
    }

    @Override
    public void toggleMotionDetection() {
        final boolean enabled = !device.isMotionDetection();
        call(getModel().setMotionDetectionState(device, enabled), new Result<Integer>() {
            @Override
            void onResult(Integer errCode) {
                device.setMotionDetection(enabled);
                getView().showMotionDetection(enabled);
                getView().showMotionDetectionOptions(enabled);
            }
        }, true);
    }

    @Override
    public void toggleMotionDetectionAlarm() {
        final boolean enabled = !alarmEnabled;
        call(getModel().setAlarmPush(device, enabled), new Result<Integer>() {
            @Override
            void onResult(Integer errCode) {
                alarmEnabled = enabled;
                getView().showMotionDetectionAlarm(enabled);
            }
        }, true);
    }

    /** progress is the stop of the bar, 0 to 5; the device counts sensitivity from 1. */
    @Override
    public void setSensitivity(int progress, SensitivityTouchEvent event) {
        if (event != SensitivityTouchEvent.UP) {
            return;
        }
        final int sensitivity = progress + 1;
        call(getModel().setMotionDetectionSensitivity(device, sensitivity), new Result<Integer>() {
            @Override
            void onResult(Integer errCode) {
                device.setMotionDetectionSensitivity(sensitivity);
            }
        }, true);
    }

    /** Shows the schedule with one entry a weekday, at the position of its day (0 to 6). */
    @Override
    public void queryAlarmPrograms() {
        call(QvDeviceCore.getInstance().getDeviceAlarmProgram(device.parseQvDevice()), new Result<List<QvDeviceAlarmProgramInfo>>() {
            @Override
            void onResult(List<QvDeviceAlarmProgramInfo> programs) {
                List<QvDeviceAlarmProgramInfo> byDay = new ArrayList<>(Arrays.asList(new QvDeviceAlarmProgramInfo[7]));
                for (QvDeviceAlarmProgramInfo program : programs) {
                    if (program.getDay() >= 0 && program.getDay() < 7) {
                        byDay.set(program.getDay(), program);
                    }
                }
                device.setAlarmProgramInfos(byDay);
                getView().showAlarmPrograms(byDay);
            }
        }, false);
    }

    /** Sends the days that have an entry. */
    @Override
    public void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> alarmPrograms) {
        List<QvDeviceAlarmProgramInfo> programs = new ArrayList<>();
        for (QvDeviceAlarmProgramInfo program : alarmPrograms) {
            if (program != null) {
                programs.add(program);
            }
        }
        call(QvDeviceCore.getInstance().setDeviceAlarmProgram(device.parseQvDevice(), programs), new Result<Integer>() {
            @Override
            void onResult(Integer errCode) {
                getView().showMessage(R.string.saved);
            }
        }, true);
    }

    /** The answer on the main thread; a change shows the loading indicator and, on failure, a message. */
    private <T> void call(Observable<T> request, final Result<T> result, final boolean change) {
        if (change) {
            getView().showLoading();
        }
        disposables.add(request.observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T value) {
                getView().hideLoading();
                result.onResult(value);
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                if (change) {
                    getView().showMessage(context.getString(R.string.key_general_save_fail) + ": " + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    private abstract static class Result<T> {
        abstract void onResult(T value);
    }
}
