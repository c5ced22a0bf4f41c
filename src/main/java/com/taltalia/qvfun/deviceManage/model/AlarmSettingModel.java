/*
 * Turns the alarm and motion-detection settings into calls on the alarm and device cores, keyed by
 * the device's cid or its parsed device form. Each method returns the core's observable without
 * subscribing, so nothing runs until the caller subscribes.
 */
package com.taltalia.qvfun.deviceManage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.qvfun.deviceManage.contract.DeviceAlarmContract;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class AlarmSettingModel extends BaseModel implements DeviceAlarmContract.AlarmModel {

    @Override
    public Observable<Boolean> queryAlarmEnabled(Device device) {
        String cid = device.getCid();
        return QvAlarmCore.getInstance().queryAlarmSettings(cid).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer status) throws Exception {
                // Only a status of exactly 1 reads as enabled; 0 or any other value gives false.
                return status == 1;
            }
        });
    }

    @Override
    public Observable<Integer> setAlarmPush(Device device, final boolean enabled) {
        String cid = device.getCid();
        // The boolean is sent as 1 for on and 0 for off.
        return QvAlarmCore.getInstance().setAlarmPush(cid, enabled ? 1 : 0);
    }

    @Override
    public Observable<Integer> setMotionDetectionState(Device device, boolean enabled) {
        return QvDeviceCore.getInstance().setMotionDetectionState(device.parseQvDevice(), 1, enabled);
    }

    @Override
    public Observable<Integer> setMotionDetectionSensitivity(final Device device, int sensitivity) {
        return QvDeviceCore.getInstance().setMotionDetectionSensitivity(device.parseQvDevice(), 1, true, sensitivity);
    }
}
