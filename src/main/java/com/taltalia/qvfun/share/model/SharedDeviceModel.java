/*
 * Serves a friend's shared-devices screen with three QvUserAuthCore calls keyed by the friend's
 * user id and account. getSharedDevices converts each QvDevice into a Device, mapping umid to cid
 * and copying name, powers, weekdays and periods, and delivers the list through
 * SharedDeviceCallback. editMemoName and deleteFriend map a result code of 0 to onSuccess, and any
 * other code or failure to onFail.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.DeviceShareContract;

import java.util.ArrayList;
import java.util.List;

public class SharedDeviceModel extends BaseModel implements DeviceShareContract.DeviceShareModel {

    public void getSharedDevices(String userId, String account, final DeviceShareContract.SharedDeviceCallback callback) {
        QvUserAuthCore.getInstance().FriendsGetSharedDevices(userId, account, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> devices) {
                List<Device> list = new ArrayList<>();
                for (QvDevice device : devices) {
                    Device entity = new Device();
                    // The umid becomes the Device's cid, which the adapters use for thumbnail file
                    // names and selection matching.
                    entity.setCid(device.getUmid());
                    entity.setDeviceName(device.getDevName());
                    entity.setPowers(device.getPowers());
                    entity.setWeekdays(device.getWeekdays());
                    entity.setPeriods(device.getPeriods());
                    list.add(entity);
                }
                // An empty reply still arrives through onDevicesLoaded, as an empty list.
                callback.onDevicesLoaded(list);
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }

    public void editMemoName(User user, String memoName, final ResultCallback callback) {
        QvUserAuthCore.getInstance().FriendsMemoNameEdit(user.getId(), user.getAccount(), memoName, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFail(code);
                }
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }

    /**
     * Sends the same FriendsDelete request as FriendManageModel.deleteFriend, but takes the id and
     * account from a User.
     */
    public void deleteFriend(User user, final ResultCallback callback) {
        QvUserAuthCore.getInstance().FriendsDelete(user.getId(), user.getAccount(), new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFail(code);
                }
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }
}
