/*
 * Loads the friend list into the shared UserList cache and builds a local friendList for the view
 * from it. With type 0 the view gets the friends not in the selection; any other type gets only
 * the selected users. Sharing a device with friends, or cancelling their shares, removes the
 * affected accounts from friendList, shows the list and finishes the activity. friendList is
 * reused across calls and is rebuilt only by loadFriendSelection.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.UserList;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvfun.share.contract.FriendSelectContract;
import com.taltalia.qvfun.share.model.FriendShareRemote;

import java.util.ArrayList;
import java.util.List;

public class FriendSharePresenter2 extends BasePresenter<FriendShareRemote, FriendSelectContract.FriendSelectView> implements FriendSelectContract.FriendSelectPresenter {

    private Context context;
    /**
     * Filled by loadFriendSelection and trimmed after a share or a cancel succeeds.
     */
    private List<User> friendList;

    public FriendSharePresenter2(Context context, FriendSelectContract.FriendSelectView view) {
        super(new FriendShareRemote(), view);
        friendList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void loadFriendSelection(final ArrayList<String> selection, final int type) {
        getView().showLoading();
        getModel().getFriendsList(new UserListCallback() {

            @Override
            public void onSuccess(List<User> userList) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // The cache is replaced before filtering, so getUser below looks ids up in the
                    // fresh list.
                    UserList.setUserList(userList);
                    friendList.clear();
                    if (type == 0) {
                        friendList.addAll(UserList.mUserList);
                        // Example: friends A, B and C with selection [B] shows A and C.
                        for (int i = 0; i < selection.size(); i++) {
                            User user = UserList.getUser(selection.get(i));
                            friendList.remove(user);
                        }
                        getView().showUsers(friendList);
                    } else {
                        // Selected users are listed in selection order.
                        for (int i = 0; i < selection.size(); i++) {
                            User user = UserList.getUser(selection.get(i));
                            // A holder who is no friend (one who took an invitation) is not listed.
                            if (user != null) friendList.add(user);
                        }
                        getView().showUsers(friendList);
                    }
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    @Override
    public void shareDeviceToFriends(final String deviceId, final List<FriendsDeviceAddShareReqContent.Item> items) {
        // On success each account in items is looked up in the cache and dropped from friendList
        // before the activity finishes.
        getModel().addDeviceShare(deviceId, items, new ResultCallback() {

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    for (int i = 0; i < items.size(); i++) {
                        //首先根据AccountId找到user
                        User user = UserList.getUser(items.get(i).getAccountId());
                        friendList.remove(user);
                    }
                    getView().hideLoading();
                    getView().showUsers(friendList);
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_share_device_fail_to_add_friend));
                }
            }
        });
    }

    @Override
    public void cancelDeviceShareToFriends(final String deviceId, final FriendsCancelDeviceShareReqContent.FriendsContent friends) {
        getView().showLoading();
        // On success the same friends object sent in the request is read back to know which users
        // to drop.
        getModel().cancelDeviceShare(deviceId, friends, new ResultCallback() {

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    List<FriendsCancelDeviceShareReqContent.Item> items = friends.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        //首先根据AccountId找到user
                        User user = UserList.getUser(items.get(i).getAccountId());
                        friendList.remove(user);
                    }
                    getView().hideLoading();
                    getView().showUsers(friendList);
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_share_device_fail_to_delete_friend));
                }
            }
        });
    }
}
