/*
 * Ties the phone password-reset screen to its presenter and model: the model first asks for a code
 * for the account, then resets the password with that code.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

public interface ResetPasswordContract {
    /** The same fields as the sign-up screen. */
    interface View extends SignUpContract.View {
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        Observable<Integer> sendAuthCode(String account, String type);

        Observable<Integer> resetPassword(String account, String authCode, String pwd);
    }

    interface Presenter extends MvpPresenter {
        void sendAuthCode();

        /**
         * ResetPwdSendAuthCodeToPhoneActivity passes a user holding the country code joined to the
         * phone as its account, and the typed code.
         */
        void resetPassword(QvUser user);
    }
}
