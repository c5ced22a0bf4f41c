/*
 * Ties the change-password screen to its presenter and model: the presenter takes the three typed
 * passwords, the model takes the old and new ones, and the view hears of success.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

public interface ModifyPasswordContract {
    interface View extends BaseView {
        void onPasswordChanged();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        /** Changes the password of the logged-in account. */
        Observable<Integer> changePassword(String encryptedOld, String encryptedNew);
    }

    interface Presenter extends MvpPresenter {
        /**
         * The third argument is the typed confirmation of the second.
         */
        void changePassword(String oldPassword, String newPassword, String confirmPassword);
    }
}
