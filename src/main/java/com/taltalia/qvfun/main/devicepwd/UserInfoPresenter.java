package com.taltalia.qvfun.main.devicepwd;

import com.taltalia.qvfun.main.contract.UserInfoContract;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.SessionManager;

public class UserInfoPresenter extends com.velvelix.mvpart.mvp.BasePresenter<UserInfoContract.Presenter, UserInfoContract.LoginView> implements UserInfoContract.UserView {
    public UserInfoPresenter(UserInfoContract.Presenter model, UserInfoContract.LoginView view) {
        super(model, view);
    }

    @Override
    public void showUser(User user) {
        // A null user shows an empty name and a count of 0.
        if (user != null) {
            getView().showErrorMessage(user.getName());
            getView().showErrorCode(user.getDeviceCount());
        } else {
            getView().showErrorMessage("");
            getView().showErrorCode(0);
        }
    }

    @Override
    public void showLoading() {
        if (SessionManager.getInstance().isMobileNetworkEnabled()) {
            getView().setLoginState(true);
        } else {
            getView().setLoginState(false);
        }
    }

    /**
     * Flips the stored login state and shows the new value. Calling it twice restores the original
     * state.
     */
    @Override
    public void hideLoading() {
        boolean isLogin = !SessionManager.getInstance().isMobileNetworkEnabled();
        SessionManager.getInstance().setMobileNetworkEnabled(isLogin);
        getView().setLoginState(isLogin);
    }
}
