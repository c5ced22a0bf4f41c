/*
 * Ties the phone sign-up screen to its presenter and model: the view supplies the phone, country
 * code and both passwords, the presenter sends a code and signs up, and the model wraps both cloud
 * calls as Observables.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

public interface SignUpContract {
    interface View extends BaseView {
        String getPhone();

        String getCountryCode();

        void resetSendButton();

        String getNewPassword();

        String getConfirmPassword();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        Observable<Integer> sendAuthCode(String account, String type);

        Observable<Integer> signUp(QvUser user);
    }

    interface Presenter extends MvpPresenter {
        void sendAuthCode();

        void signUp(QvUser user, String areaCode, String userName);
    }
}
