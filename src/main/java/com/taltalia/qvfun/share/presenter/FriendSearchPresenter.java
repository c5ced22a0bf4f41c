/*
 * Searches for a user by keyword, then opens one of three screens according to the status of the
 * first user returned, and finishes the current activity. Status 0 also adds that user to the
 * shared UserList cache if it is absent. A null result only tells the view the request is done,
 * and a failed request shows a message.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;
import android.content.Intent;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.UserListCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.UserList;
import com.taltalia.qvfun.share.contract.ShareResultContract;
import com.taltalia.qvfun.share.model.FriendSearchRemote;
import com.taltalia.qvfun.share.view.FriendsDetailActivity;
import com.taltalia.qvfun.share.view.FriendsNewActivity;
import com.taltalia.qvfun.share.view.FriendsSearchDetailActivity;

import java.util.List;

public class FriendSearchPresenter extends BasePresenter<FriendSearchRemote, ShareResultContract.ShareResultView> implements ShareResultContract.ShareResultPresenter {

    private Context context;

    public FriendSearchPresenter(Context context, ShareResultContract.ShareResultView view) {
        super(new FriendSearchRemote(), view);
        this.context = context;
    }

    @Override
    public void searchFriend(String keyWord) {
        getView().showLoading();
        getModel().searchFriend(keyWord, new UserListCallback() {

            @Override
            public void onSuccess(List<User> userList) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // A null list ends with onRequestDone and no navigation.
                    if (userList == null) {
                        getView().onRequestDone();
                        return;
                    }
                    // Only the first user returned is used.
                    User user = userList.get(0);
                    int status = user.getStatus();
                    Intent intent = new Intent();
                    if (status == 0) {//已添加好友，是我的好友
                        // Keeps the shared cache from holding the same user twice.
                        if (!UserList.isContainUser(user)) {
                            UserList.mUserList.add(user);
                        }

                        intent.setClass(context, FriendsDetailActivity.class);
                        intent.putExtra("account_id", user.getId());

                    } else if (status == 1 || status == 2 || status == 5) {//未添加好友
                        intent.setClass(context, FriendsNewActivity.class);

                    } else {//非好友，搜索结果
                        // This screen receives the user's id, nick, account and avatar as extras,
                        // while the friend screen gets only account_id.
                        intent.setClass(context, FriendsSearchDetailActivity.class);
                        intent.putExtra("id", user.getId());
                        intent.putExtra("nick", user.getNick());
                        intent.putExtra("account", user.getAccount());
                        intent.putExtra("avatar", user.getAvatar());
                    }
                    // The next screen is started from the stored context before the search
                    // activity is finished.
                    context.startActivity(intent);
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_add_friend_search_failed));
                }
            }
        });
    }
}
