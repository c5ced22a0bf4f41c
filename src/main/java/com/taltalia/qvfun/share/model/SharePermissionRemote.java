/*
 * Changes share permissions through the core service, either the default powers for a device or
 * the powers one owner grants one account on one device. Both methods send powers as an opaque
 * string. Both map the reply to a ResultCallback: retcode 0 succeeds, and any other retcode or a
 * transport errcode fails.
 */
package com.taltalia.qvfun.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.ShareStatusContract;

public class SharePermissionRemote extends BaseModel implements ShareStatusContract.ShareStatusModel {

    @Override
    public void modifyDefaultSharePermission(String deviceId, String powers, ResultCallback callback) {

        QvUserAuthCore.getInstance().FriendsDefaultSharePermissionModify(deviceId, powers, new QvUserAuthCore.ResponseCallBack() {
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
    public void modifySharePermission(String ownerId, String accountId, String deviceId, String powers, ResultCallback callback) {

        // This call also carries ownerId and accountId, which narrows the change from the device
        // default to one owner-account pair on deviceId.
        QvUserAuthCore.getInstance().FriendsSharePermissionModify(ownerId, accountId, deviceId, powers, new QvUserAuthCore.ResponseCallBack() {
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
