package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

/**
 * MVP contract for choosing friends. The view receives only a user list.
 */
public interface FriendSelectContract {
    interface FriendSelectView extends BaseView {

        void showUsers(List<User> users);
    }

    interface FriendSelectModel extends Model{

    }

    interface FriendSelectPresenter extends MvpPresenter {

    }
}
