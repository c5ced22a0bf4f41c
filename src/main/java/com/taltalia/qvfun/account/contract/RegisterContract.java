/*
 * Ties the email registration screen to its presenter and model: the presenter receives the four
 * typed fields, the model's Observable carries the cloud's result, and the view then opens login.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

public interface RegisterContract {
    interface View extends BaseView {
        void navigateToLogin();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        Observable<Integer> register(String userName, String email, String pwd, String verify);
    }

    interface Presenter extends MvpPresenter {
        void register(String userName, String account, String password, String verify);
    }
}
