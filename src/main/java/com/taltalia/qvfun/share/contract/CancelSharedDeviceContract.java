/*
 * Declares the roles for stopping one share: the presenter takes plain owner, friend and device
 * ids, while the model takes the devices wrapped in the request's Devices type and reports the
 * outcome to a ResultCallback.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * MVP contract for ending the share of one device with one friend.
 */
public interface CancelSharedDeviceContract {
    interface CancelSharedDeviceView extends BaseView {
    }

    interface CancelSharedDevicesModel extends Model {
        void cancelSharedDevices(String ownerId, String accountId, FriendsCancelSharedDevicesContent.Devices devices, ResultCallback callback);
    }

    interface CancelSharedDevicePresenter extends MvpPresenter {
        void cancelSharedDevice(String ownerId, String accountId, String deviceId);
    }
}
