/*
 * MVP contract for the friends a device is shared with. The presenter loads them, cancels sharing
 * for a list of users and loads the device's default share permission. SharedFriendsModel
 * implements the model side.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

public interface SharedUserContract {
	interface SharedUserView extends BaseView {
        void showUsers(List<User> users);
		void onRequestDone();
	}

	interface SharedUserModel extends Model {

	}

	interface SharedUserPresenter extends MvpPresenter {
        void loadFriends(String deviceId);

        void cancelShare(String deviceId, List<User> users);

        void loadDefaultSharePermission(String deviceId);
    }
}
