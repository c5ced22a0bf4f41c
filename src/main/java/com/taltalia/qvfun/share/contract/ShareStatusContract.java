/*
 * MVP contract for a device's share permissions. The model sends a powers string either as the
 * device default or for one owner, friend and device combination. The presenter keeps a permission
 * string that it can initialize, add to, remove from and read back.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

public interface ShareStatusContract {

    interface ShareStatusView extends BaseView {

        void onRequestDone();
    }

    interface ShareStatusModel extends Model{
        /**
         * Takes no owner or friend argument, unlike modifySharePermission, only the device id and
         * powers.
         */
        void modifyDefaultSharePermission(String deviceId, String powers, ResultCallback callback);

        void modifySharePermission(String ownerId, String friendId, String deviceId, String powers, ResultCallback callback);
    }

    interface ShareStatusPresenter extends MvpPresenter {
        void modifySharePermissions(String ownerId, String deviceId, String friendId);

        void modifyDevicePermissions(String deviceId);

        void finishWithPermission(String deviceId);

        void removePermission(String permission);

        void addPermission(String permission);

        String getPermissionString();

        void initPermissions(String permission);
    }
}
