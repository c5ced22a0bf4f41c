package com.taltalia.qvfun.share.presenter;

import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * The presenter type of FriendsMySharedDeviceActivity, which lists DeviceList without one.
 */
public interface MySharedDevicePresenter extends MvpPresenter {
}
