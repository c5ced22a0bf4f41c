/*
 * Ties the forgot-password screen to its presenter and model: the view supplies the typed account,
 * and the model turns one reset request into an Observable of the result code.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

public interface ForgotPasswordContract {
    interface View extends BaseView {
        String getAccount();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        /** Asks for a reset message to user's account through channel ("email"). */
        Observable<Integer> sendResetRequest(QvUser user, String channel);
    }

    interface Presenter extends MvpPresenter {
    }
}
