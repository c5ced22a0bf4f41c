/*
 * Sends share-time changes to the core service. One call sets the weekdays and time periods for
 * one friend's access to a device; the other sets the device's default weekdays and periods.
 * Results map to a ResultCallback, with retcode 0 as success. Only the default-time path also
 * writes the new values into the Device that DeviceList holds.
 */
package com.taltalia.qvfun.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.share.contract.SharePeriodContract;

public class ShareTimeRemote extends BaseModel implements SharePeriodContract.ShareTimeModel {

    @Override
    public void modifyShareTime(String ownerId, String accountId, String deviceId, String periods, String weekdays, ResultCallback callback) {

        QvUserAuthCore.getInstance().FriendsShareTimeModify(ownerId, accountId, deviceId, weekdays, periods, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int retcode) {

                if (retcode == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFail(retcode);
                }
            }

            @Override
            public void onFail(int errcode) {
                callback.onFail(errcode);
            }
        });
    }

    @Override
    public void modifyDefaultShareTime(String deviceId, String weekdays, String periods, ResultCallback callback) {

        QvUserAuthCore.getInstance().FriendsDefaultShareTimeModify(deviceId, weekdays, periods, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int retcode) {

                if (retcode == 0) {
                    // On success, the Device that DeviceList returns for deviceId is updated in
                    // place before onSuccess runs, so anything reading that Device after the
                    // callback sees the new weekdays and periods. On failure it keeps its old
                    // values.
                    Device mDevice = DeviceList.getDevice(deviceId);
                    mDevice.setWeekdays(weekdays);
                    mDevice.setPeriods(periods);
                    callback.onSuccess();
                } else {
                    callback.onFail(retcode);
                }
            }

            @Override
            public void onFail(int errcode) {
                callback.onFail(errcode);
            }
        });
    }

}
