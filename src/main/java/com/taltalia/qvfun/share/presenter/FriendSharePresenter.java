/*
 * Manages the friends a device is shared with: loading them, cancelling the share for a chosen
 * set, and fetching the device's default share permission. Loaded friends are copied into the
 * friends field before being shown. cancelShare builds its request from the chosen User objects
 * and closes the screen on success.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.SharedUserContract;
import com.taltalia.qvfun.share.model.SharedFriendsModel;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;

import java.util.ArrayList;
import java.util.List;

public class FriendSharePresenter extends BasePresenter<SharedFriendsModel, SharedUserContract.SharedUserView> implements SharedUserContract.SharedUserPresenter{

    private Context context;
    private List<User> friends = new ArrayList<>();

    public FriendSharePresenter(Context context, SharedUserContract.SharedUserView view) {
        super(new SharedFriendsModel(), view);
        this.context = context;
    }

    @Override
    public void loadFriends(String deviceId) {

        getView().showLoading();

        getModel().getSharedFriends(deviceId, new UserListCallback() {
            @Override
            public void onSuccess(List<User> users) {

                if (isViewAttached()) {
                    // The field is cleared and refilled, so the view is handed the presenter's
                    // list rather than the model's.
                    friends.clear();
                    friends.addAll(users);
                    getView().hideLoading();
                    getView().showUsers(friends);
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    @Override
    public void cancelShare(String deviceId, List<User> users) {

        List<FriendsCancelDeviceShareReqContent.Item> items = new ArrayList<>();

        // Null entries are skipped, and each remaining user contributes its account and id.
        // Example: [userA, null, userB] gives two items and count 2.
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if (user == null) {
                continue;
            }
            FriendsCancelDeviceShareReqContent.Item item = new FriendsCancelDeviceShareReqContent.Item();
            item.setAccount(user.getAccount());
            item.setAccountId(user.getId());
            items.add(item);
        }

        // If no items are left, as with an empty or all-null list, the method returns before
        // showing loading. No request is made and the view is not changed.
        if (items.size() == 0) {
            return;
        }

        getView().showLoading();

        // This local variable named friends shadows the field, and cancelShare never touches the
        // field.
        FriendsCancelDeviceShareReqContent.FriendsContent friends = new FriendsCancelDeviceShareReqContent.FriendsContent();
        friends.setItems(items);
        friends.setCount(items.size());

        getModel().cancelDeviceShare(deviceId, friends, new ResultCallback() {
            @Override
            public void onSuccess() {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_share_device_fail_to_delete_friend));
                }
            }
        });
    }

    @Override
    public void loadDefaultSharePermission(String deviceId) {

        // No loading indicator is shown for this request. On success the view is only told the
        // request finished, and a failure leaves the view as it was.
        getModel().getDefaultSharePermission(deviceId, new ResultCallback() {
            @Override
            public void onSuccess() {

                if (isViewAttached()) {
                    getView().onRequestDone();
                }
            }

            @Override
            public void onFail(int error) {

            }
        });
    }
}
