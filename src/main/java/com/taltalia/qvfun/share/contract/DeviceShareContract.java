/*
 * MVP contract for a friend's shared devices. The view shows the devices and learns when a request
 * is done, and the presenter can delete the friend, edit their remark and load their devices.
 * SharedDeviceCallback carries SharedDeviceModel's converted device list or its failure code.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.qvfun.publico.entity.User;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public interface DeviceShareContract {
	interface DeviceShareView extends BaseView {
        void showDevices(List<Device> devices);
		void onRequestDone();
	}

	interface DeviceShareModel extends Model {

	}

	interface DeviceSharePresenter extends MvpPresenter {
        void deleteFriend(User user);

        void modifyRemark(User user, String memoName);

        void loadFriendDevices(String userId, String account);

        void openDeviceSelect(String accountId, String account);
    }

    interface SharedDeviceCallback {
        void onDevicesLoaded(List<Device> devices);

        void onFail(int code);
    }
}
