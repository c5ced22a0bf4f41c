package com.taltalia.qvfun.share.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.util.List;

/**
 * MVP contract for sharing more of the user's devices with one friend.
 */
public interface FriendsDeviceSelectContract {
    interface FriendsDeviceSelectView extends BaseView {
    }

    interface FriendsDeviceSelectModel extends Model {
    }

    interface FriendsDeviceSelectPresenter extends MvpPresenter {
        void addSharedDevices(String accountId, String friendAccount, List<Device> devices);
    }
}
