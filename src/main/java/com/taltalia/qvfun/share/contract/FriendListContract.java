package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

/**
 * MVP contract for the friend list. The view can also show or hide an empty state.
 */
public interface FriendListContract {
	interface FriendListView extends BaseView {
		void showUsers(List<User> users);

        void showEmptyState(boolean isShow);
    }

	interface FriendListModel extends Model {

    }

	interface FriendListPresenter extends MvpPresenter {
        void loadFriends();
    }
}
