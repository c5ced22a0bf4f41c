/*
 * MVP contract for choosing friends in relation to one device. The model fetches the friend list
 * and sends add-share or cancel-share requests for a device id, each answered through the shared
 * callback types. The view receives the users to list.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.User;

import java.util.ArrayList;
import java.util.List;

public interface FriendSelectContract {
    interface FriendSelectView extends BaseView {

        void showUsers(List<User> users);
    }

    interface FriendSelectModel extends Model{
        void getFriendsList(UserListCallback callback);

        /**
         * Adds shares for one device from a list of request items. Success, or the failure code,
         * comes back through ResultCallback.
         */
        void addDeviceShare(String deviceId, List<FriendsDeviceAddShareReqContent.Item> items, ResultCallback callback);

        /**
         * Takes one FriendsContent payload for the device, not a list.
         */
        void cancelDeviceShare(String deviceId, FriendsCancelDeviceShareReqContent.FriendsContent friends, ResultCallback callback);
    }

    interface FriendSelectPresenter extends MvpPresenter {
        void loadFriendSelection(ArrayList<String> selection, int type);

        void shareDeviceToFriends(String deviceId, List<FriendsDeviceAddShareReqContent.Item> items);

        void cancelDeviceShareToFriends(String deviceId, FriendsCancelDeviceShareReqContent.FriendsContent friends);
    }
}
