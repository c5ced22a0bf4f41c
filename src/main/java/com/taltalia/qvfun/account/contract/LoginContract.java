package com.taltalia.qvfun.account.contract;

import com.taltalia.qvfun.publico.entity.User;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

public interface LoginContract {
    interface View extends BaseView {
        void showAccount(String account);

        /** Shows the saved password as the placeholder. */
        void enableAutoLogin();

        void autoLogin();

        void navigateToMain();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        String getSavedAccount();

        String getSavedPassword();

        /** Emits the result (0) on the main thread, or fails with the server's ExtError. */
        Observable<Integer> login(User user);
    }

    interface Presenter extends MvpPresenter {
    }
}
