/*
 * Asks the core user-auth service to withdraw devices that ownerId had shared with accountId, and
 * turns the service's reply into a success-or-failure callback. Nothing is stored between calls,
 * and each call makes one request and gets one callback.
 */
package com.taltalia.qvfun.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.CancelSharedDeviceContract;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;

/**
 * Removes devices of ownerId shared with accountId. devices is sent exactly as the caller built it.
 */
public class CancelSharedDevicesRemote extends BaseModel implements CancelSharedDeviceContract.CancelSharedDevicesModel {

    @Override
    public void cancelSharedDevices(String ownerId, String accountId, FriendsCancelSharedDevicesContent.Devices devices, ResultCallback callback) {

        QvUserAuthCore.getInstance().FriendsCancelSharedDevices(ownerId, accountId, devices, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int retcode) {

                // Only a retcode of 0 counts as success. Any other retcode reaches onFail in the
                // same way as a transport errcode, so the caller sees both kinds of failure
                // through one method.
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
