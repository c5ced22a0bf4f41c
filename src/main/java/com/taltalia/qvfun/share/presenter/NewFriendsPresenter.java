/*
 * Lists friend entries for the new-friends screen and acts on one chosen entry at a time. Every
 * position argument indexes the friends field, which holds the list last given to showUsers, so
 * positions must come from that same list. Delete and auth reload the whole list on success, so
 * the view reflects the server after each change.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.NewFriendContract;
import com.taltalia.qvfun.share.model.FriendManageModel;
import com.taltalia.qvfun.share.view.FriendsAddActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages incoming friend entries: listing, deleting, permitting or refusing and opening the add
 * screen.
 */
public class NewFriendsPresenter extends BasePresenter<FriendManageModel, NewFriendContract.NewFriendView> implements NewFriendContract.NewFriendPresenter {

    private Context context;
    /**
     * This field is refilled by each successful loadFriends and read by position in the other
     * methods. If a load fails, it keeps its old contents.
     */
    private List<User> friends = new ArrayList<>();

    public NewFriendsPresenter(Context context, NewFriendContract.NewFriendView view) {
        super(new FriendManageModel(), view);
        this.context = context;
    }

    @Override
    public void loadFriends() {

        getView().showLoading();

        getModel().getFriendsList(new UserListCallback() {
            @Override
            public void onSuccess(List<User> users) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    friends.clear();
                    friends.addAll(users);
                    getView().showUsers(friends);
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_new_friends_get_friends_fail));
                }
            }
        });
    }

    @Override
    public void deleteFriend(int position) {

        getView().showLoading();

        // position must fall within the last shown list. The entry is read before the request, so
        // a reload that finishes later cannot change which user is deleted.
        final User user = friends.get(position);

        getModel().deleteFriend(user.getId(), user.getAccount(), new ResultCallback() {
            @Override
            public void onSuccess() {

                if (isViewAttached()) {
                    // Success triggers a full reload. loadFriends shows loading again and hides it
                    // when the list arrives, so the indicator stays up until the refreshed list is
                    // on screen.
                    loadFriends();
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_alarm_delete_failed));
                }
            }
        });
    }

    @Override
    public void authFriend(int position, final int permission) {

        getView().showLoading();

        final User user = friends.get(position);

        getModel().authFriend(user.getId(), permission, new ResultCallback() {
            @Override
            public void onSuccess() {

                if (isViewAttached()) {
                    // loadFriends only starts an asynchronous request, so showUser runs before the
                    // refreshed list arrives, using the User captured before the call. Only a
                    // permission of 1 leads to showUser.
                    loadFriends();
                    if (permission == 1) getView().showUser(user);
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
    public void openAddFriend(int position) {

        User user = friends.get(position);
        // The name offered to the add screen is the nick, or the account when the nick is null or
        // empty. Example: nick "" and account "a1" give memoName "a1".
        String memoName = user.getNick();
        if (TextUtils.isEmpty(memoName)) {
            memoName = user.getAccount();
        }
        // The entry's data goes to FriendsAddActivity under the extras "id", "account", "memoName"
        // and "message".
        Intent intent = new Intent(context, FriendsAddActivity.class);
        intent.putExtra("id", user.getId());
        intent.putExtra("account", user.getAccount());
        intent.putExtra("memoName", memoName);
        intent.putExtra("message", user.getMsg());
        context.startActivity(intent);
    }

    @Override
    public void modifyRemark(final User user, final String memoName) {

        getView().showLoading();

        getModel().editMemoName(user, memoName, new ResultCallback() {
            @Override
            public void onSuccess() {

                if (isViewAttached()) {
                    // The local memo name changes only after the server accepts it. Unlike the
                    // delete and auth paths, no reload follows, so the view is not given a new
                    // list here.
                    user.setMemoName(memoName);
                    getView().hideLoading();
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_add_friend_modify_remark_name_fail));
                }
            }
        });
    }
}
