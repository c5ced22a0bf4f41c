package com.taltalia.qvfun.share.presenter;

import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * The presenter type of FriendsSearchDetailActivity, which works without one.
 */
public interface FriendSearchDetailPresenter extends MvpPresenter {
}
