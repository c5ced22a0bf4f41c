package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

/**
 * MVP contract for the friend list. The view can also show or hide the new-request marker.
 */
public interface FriendListContract {
	interface FriendListView extends BaseView {
		void showUsers(List<User> users);

        void hideNewRequestMarker(boolean hidden);
    }

	interface FriendListModel extends Model {

    }

	interface FriendListPresenter extends MvpPresenter {
        void loadFriends();
    }
}
