/*
 * Declares the roles for sending a friend request: only the presenter has a method, taking the
 * user's id, the friend's account, a message and a memo name.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * MVP contract for sending a friend request.
 */
public interface FriendAddContract {
    interface FriendsAddView extends BaseView {
    }

    interface AddFriendModel extends Model {
    }

    interface FriendAddPresenter extends MvpPresenter {
        void addFriend(String userId, String account, String msg, String memoName);
    }
}
