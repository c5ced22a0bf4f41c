/*
 * Fills the user-info view with the user's name and device count, showing an empty name and zero
 * when no user is given. It also shows the mobile-network switch, which is read from and written
 * to SessionManager.
 */
package com.taltalia.qvfun.main.devicepwd;

import com.taltalia.qvfun.main.contract.UserInfoContract;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.SessionManager;

public class UserInfoPresenter extends com.velvelix.mvpart.mvp.BasePresenter<UserInfoContract.UserInfoModel, UserInfoContract.UserInfoView> implements UserInfoContract.UserInfoPresenter {
    public UserInfoPresenter(UserInfoContract.UserInfoModel model, UserInfoContract.UserInfoView view) {
        super(model, view);
    }

    @Override
    public void showUser(User user) {
        if (user != null) {
            getView().showUserName(user.getName());
            getView().showDeviceCount(user.getDeviceCount());
        } else {
            getView().showUserName("");
            getView().showDeviceCount(0);
        }
    }

    @Override
    public void loadMobileNetworkSwitch() {
        // The switch mirrors the stored flag, and nothing is written here.
        if (SessionManager.getInstance().isMobileNetworkEnabled()) {
            getView().setMobileNetworkSwitch(true);
        } else {
            getView().setMobileNetworkSwitch(false);
        }
    }

    /**
     * Flips the stored mobile-network switch and shows the new value. Calling it twice restores the
     * original state.
     */
    @Override
    public void toggleMobileNetwork() {
        // The new value comes from the stored flag, not from the switch's displayed state.
        boolean enabled = !SessionManager.getInstance().isMobileNetworkEnabled();
        SessionManager.getInstance().setMobileNetworkEnabled(enabled);
        getView().setMobileNetworkSwitch(enabled);
    }
}
