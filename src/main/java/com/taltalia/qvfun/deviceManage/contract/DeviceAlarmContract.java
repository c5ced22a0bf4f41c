/*
 * Joins view, presenter and model for the alarm settings. The model answers through RxJava
 * Observables, a Boolean for the push query and an Integer for each setter. setSensitivity takes
 * the touch-phase enum declared in AlarmConfigPresenterImpl, so this contract depends on that
 * class.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.deviceManage.presenter.AlarmConfigPresenterImpl.SensitivityTouchEvent;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.util.List;

import io.reactivex.Observable;

/** Alarm settings of a device (DeviceAlarmConfigActivity, AlarmConfigPresenterImpl, AlarmSettingModel). */
public interface DeviceAlarmContract {

    interface AlarmConfigView extends BaseView {
        void showMotionDetection(boolean enable);

        void showMotionDetectionAlarm(boolean enable);

        void showMotionDetectionOptions(boolean enable);

        /** One entry a weekday, position = day 0 to 6; null where the device has none. */
        void showAlarmPrograms(List<QvDeviceAlarmProgramInfo> alarmPrograms);
    }

    interface AlarmConfigPresenter extends MvpPresenter {
        /**
         * AlarmConfigPresenterImpl keeps this device for every later call, so this call comes
         * first.
         */
        void loadAlarmConfig(Device device);

        void queryAlarmPrograms();

        /**
         * In AlarmConfigPresenterImpl only UP sends a value, as progress plus one; stop 0 becomes
         * sensitivity 1.
         */
        void setSensitivity(int progress, SensitivityTouchEvent event);

        void toggleMotionDetection();

        void toggleMotionDetectionAlarm();

        /**
         * AlarmConfigPresenterImpl drops the null days before sending, so only days that have an
         * entry go to the device.
         */
        void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> alarmPrograms);
    }

    interface AlarmModel extends Model {
        Observable<Boolean> queryAlarmEnabled(Device device);

        Observable<Integer> setAlarmPush(Device device, boolean enabled);

        Observable<Integer> setMotionDetectionState(Device device, boolean enabled);

        Observable<Integer> setMotionDetectionSensitivity(Device device, int sensitivity);
    }
}
