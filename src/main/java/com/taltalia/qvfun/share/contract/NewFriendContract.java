/*
 * MVP contract for incoming friend requests. The presenter loads them, deletes, authorizes or
 * opens add-friend for an entry by list position, and edits a remark. The view shows one user or
 * the whole list.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

public interface NewFriendContract {
	interface NewFriendView extends BaseView {
        void showUser(User user);

        void showUsers(List<User> friends);
	}

	interface NewFriendModel extends Model {

	}

	interface NewFriendPresenter extends MvpPresenter {
        void loadFriends();

        void deleteFriend(int position);

        void authFriend(int position, int permission);

        void openAddFriend(int position);

        void modifyRemark(User user, String memoName);
    }
}
