/*
 * Sends a Devices payload for one friend, identified by user id and account, through
 * QvUserAuthCore.FriendsAddSharedDevices. The payload is passed on exactly as the caller built it.
 * A reply code of 0 calls onSuccess; any other code, or a failure, calls onFail with that code.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.core.QvUserAuthCore;
import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.FriendsDeviceSelectContract;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;

public class SharedDeviceAddModel extends BaseModel implements FriendsDeviceSelectContract.FriendsDeviceSelectModel {
    public void addSharedDevices(String userId, String account, FriendsAddSharedDevicesReqContent.Devices devices, final ResultCallback callback) {
        QvUserAuthCore.getInstance().FriendsAddSharedDevices(userId, account, devices, new QvUserAuthCore.ResponseCallBack() {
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
