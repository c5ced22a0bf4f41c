/*
 * Loads the friend list for the friends screen. It shows whatever UserList already holds at once,
 * then replaces it with the server's list. The server also returns a count that controls the
 * new-request marker in the header.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.FriendsWithCountCallback;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.UserList;
import com.taltalia.qvfun.share.contract.FriendListContract;
import com.taltalia.qvfun.share.model.FriendsModel;

import java.util.ArrayList;
import java.util.List;

public class FriendListPresenter extends BasePresenter<FriendsModel, FriendListContract.FriendListView> implements FriendListContract.FriendListPresenter{

    private Context context;
    private List<User> friends = new ArrayList<>();

    public FriendListPresenter(Context context, FriendListContract.FriendListView view) {
        super(new FriendsModel(), view);
        this.context = context;
    }

    @Override
    public void loadFriends() {

        getView().showLoading();

        // The list held in UserList is shown before the request so the screen is not empty while
        // loading. On failure the same list is shown again, so the screen keeps its previous data.
        getView().showUsers(UserList.mUserList);
        getModel().getFriendsList(new FriendsWithCountCallback() {
            @Override
            public void onSuccess(List<User> users, int count) {

                if (isViewAttached()) {
                    // The view reads UserList.mUserList rather than users, so what it shows is
                    // whatever setUserList left there.
                    UserList.setUserList(users);
                    getView().showUsers(UserList.mUserList);
                    getView().hideLoading();

                    // count is the number of unread friend requests: the header's marker shows
                    // while there is at least one.
                    if (count > 0) {
                        // hideNewRequestMarker takes a hide flag, so false shows the marker, and
                        // the return skips the call below that would hide it. Example: count 2
                        // shows the marker; count 0 hides it.
                        getView().hideNewRequestMarker(false);
                        return;
                    }
                    getView().hideNewRequestMarker(true);
                }
            }

            @Override
            public void onFail(int error) {

                if (isViewAttached()) {
                    getView().showUsers(UserList.mUserList);
                    getView().hideLoading();
                    getView().showMessage(context.getResources().getString(R.string.key_friends_list_get_friends_fail));
                }
            }
        });
    }
}
