/*
 * Drives the forgot-password screen by reading the account from the view and wrapping it in a
 * QvUser. It then asks a ForgotPasswordRepository, which it creates itself, to send a reset
 * request by email. The loading indicator is shown first and hidden on every exit path: empty
 * input, success with a tip message, or failure with a mapped error message.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.briton.iot.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.account.contract.ForgotPasswordContract;
import com.taltalia.qvfun.account.model.ForgotPasswordRepository;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvfun.publico.support.ResultSubscriber;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.annotations.NonNull;

public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordContract.Model, ForgotPasswordContract.View>
        implements ForgotPasswordContract.Presenter {

    public ForgotPasswordPresenter(ForgotPasswordContract.View mRootView) {
        super(new ForgotPasswordRepository(), mRootView);
    }

    public void sendResetEmail() {
        getView().showLoading();

        String email = getView().getAccount();
        // An empty account stops here before any request is made; loading is hidden but no message
        // is shown.
        if (email.isEmpty() || email == null) {
            getView().hideLoading();
            return;
        }

        QvUser user = new QvUser();
        user.setAccount(email);
        // "email" is the channel argument passed to the model. onNext forwards the value as an
        // Integer to onSuccess, which never inspects it.
        getModel().sendResetRequest(user, "email").subscribe(new ResultSubscriber(context) {
            @Override
            public void onNext(@NonNull Object value) {
                onSuccess((Integer) value);
            }

            public void onSuccess(@NonNull Integer result) {
                getView().hideLoading();
                getView().showMessage(R.string.key_login_reset_password_email_tip);
            }

            @Override
            public void onError(EmitterUtils.ExtError error) {
                getView().hideLoading();
                getView().showMessage(ErrorMessageUtils.getErrorMessage(context, error));
            }
        });
    }


}
