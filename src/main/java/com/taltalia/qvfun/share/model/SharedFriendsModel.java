/*
 * Backs the screen of friends a device is shared with, using three QvUserAuthCore calls keyed by
 * device id. They list those friends, cancel shares for a set of friends and read the device's
 * default share permission and time. The list call converts each QvUser to a User carrying id,
 * remark, account, powers, weekdays and periods. The default-permission call writes its answer
 * into the Device held by DeviceList instead of returning it, so callers read the new values from
 * there after onSuccess.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.SharedUserContract;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;

import java.util.ArrayList;
import java.util.List;

public class SharedFriendsModel extends BaseModel implements SharedUserContract.SharedUserModel {
	//获取设备已分享好友列表
    public void getSharedFriends(String deviceId, final UserListCallback callback) {
        QvUserAuthCore.getInstance().FriendsDeviceShared(deviceId, new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> friends) {
                // Nick is not set on these users; only the fields copied below are filled.
                List<User> users = new ArrayList<>();
                for (QvUser friend : friends) {
                    User user = new User();
                    user.setId(friend.getId());
                    user.setMemoName(friend.getMemoName());
                    user.setAccount(friend.getAccount());
                    user.setPowers(friend.getPowers());
                    user.setWeekdays(friend.getWeekdays());
                    user.setPeriods(friend.getPeriods());
                    users.add(user);
                }
                callback.onSuccess(users);
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }

    public void cancelDeviceShare(String deviceId, FriendsCancelDeviceShareReqContent.FriendsContent content,
                                  final ResultCallback callback) {
        // content is passed through unchanged. Code 0 means success, and other codes or failures
        // go to onFail.
        QvUserAuthCore.getInstance().FriendsCancelDeviceShare(deviceId, content, new QvUserAuthCore.ResponseCallBack() {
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

    public void getDefaultSharePermission(String deviceId, final ResultCallback callback) {
        QvUserAuthCore.getInstance().FriendsGetDefaultSharePermissionAndTime(deviceId, new QvUserAuthCore.DeviceResponseCallBack() {
            @Override
            public void onResult(QvDevice device) {
                // Looks up the cached Device by the reply's umid and overwrites its weekdays,
                // periods and powers in place. Any screen holding that same Device object sees the
                // new values, and onSuccess itself carries no data.
                Device cached = DeviceList.getDevice(device.getUmid());
                cached.setWeekdays(device.getWeekdays());
                cached.setPeriods(device.getPeriods());
                cached.setPowers(device.getPowers());
                callback.onSuccess();
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }
}
