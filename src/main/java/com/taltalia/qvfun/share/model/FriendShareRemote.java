/*
 * Backs the friend-selection screen with three core service calls: fetching the friend list,
 * sharing one device with chosen friends, and cancelling a device share for chosen friends. Each
 * method forwards its arguments to the core singleton and converts the asynchronous reply into the
 * caller's callback. The class keeps no state between calls.
 */
package com.taltalia.qvfun.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.FriendSelectContract;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import java.util.ArrayList;
import java.util.List;

public class FriendShareRemote extends BaseModel implements FriendSelectContract.FriendSelectModel {

    @Override
    public void getFriendsList(UserListCallback callback) {

        QvUserAuthCore.getInstance().getFriendsList(new QvUserAuthCore.GetFriendsCallBack() {
            @Override
            public void onResult(List<QvUser> list, int count) {

                // Each QvUser becomes a new User carrying id, nick, memo name, account and status.
                // The count the service returns is not passed on; callers get only the converted
                // list.
                List<User> users = new ArrayList<>();

                for (QvUser qvUser : list) {
                    User user = new User();
                    user.setId(qvUser.getId());
                    user.setNick(qvUser.getNick());
                    user.setMemoName(qvUser.getMemoName());
                    user.setAccount(qvUser.getAccount());
                    user.setStatus(qvUser.getStatus());
                    users.add(user);
                }
                callback.onSuccess(users);
            }

            @Override
            public void onFail(int errcode) {
                callback.onFail(errcode);
            }
        });
    }

    @Override
    public void addDeviceShare(String deviceId, List<FriendsDeviceAddShareReqContent.Item> items, ResultCallback callback) {

        // The items list goes to the service as given. A retcode of 0 means success, and any other
        // value is forwarded to onFail as the error code.
        QvUserAuthCore.getInstance().FriendsDeviceAddShare(deviceId, items, new QvUserAuthCore.ResponseCallBack() {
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
    public void cancelDeviceShare(String deviceId, FriendsCancelDeviceShareReqContent.FriendsContent items, ResultCallback callback) {

        // The result is mapped the same way as in addDeviceShare: 0 gives onSuccess, and anything
        // else, including a transport errcode, gives onFail.
        QvUserAuthCore.getInstance().FriendsCancelDeviceShare(deviceId, items, new QvUserAuthCore.ResponseCallBack() {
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

}
