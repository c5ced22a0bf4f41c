package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.publico.entity.User;

public interface UserInfoContract {
    /**
     * Declares no methods of its own.
     */
    interface Presenter extends Model {
    }

    /**
     * Login errors reach the view either as a numeric code or as a message string.
     */
    interface LoginView extends BaseView {
        void setLoginState(boolean status);

        void showErrorCode(int errorCode);

        void showErrorMessage(String message);

    }

    interface UserView extends MvpPresenter{
        void showUser(User user);

        void showLoading();

        void hideLoading();
    }
}
