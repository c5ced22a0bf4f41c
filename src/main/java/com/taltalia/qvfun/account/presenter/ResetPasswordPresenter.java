/*
 * Runs phone-based password reset in two steps. sendAuthCode requests a code for the area code
 * plus phone number, and resetPassword sends the account, that code and a new encrypted password.
 * When the code request is refused locally or fails, the reset countdown in CountDownManager is
 * stopped and the send button is reset so the user can try again. A reset result of 0 starts the
 * login screen and finishes the current activity, which the cast requires to be a
 * ResetPwdSendAuthCodeToPhoneActivity.
 */
package com.taltalia.qvfun.account.presenter;

import android.content.Intent;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.ResetPasswordContract;
import com.taltalia.qvfun.account.model.ResetPasswordRepository;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.ResetPwdSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.publico.support.CountDownManager;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.ResultSubscriber;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordContract.Model, ResetPasswordContract.View>
        implements ResetPasswordContract.Presenter {

    public ResetPasswordPresenter(ResetPasswordContract.View mRootView) {
        super(new ResetPasswordRepository(), mRootView);
    }

    @Override
    public void sendAuthCode() {
        String phone = getView().getPhone();
        String areaCode = getView().getCountryCode();
        // A phone number needs more than 7 characters and must pass isValidPhone; "1234567" is
        // rejected on length alone, without a request.
        if (phone.length() > 7 && KeyboardUtils.isValidPhone(phone)) {
            // The area code is prefixed, so "44" and "7911123456" give "447911123456".
            // "auth-mobile" is the code type passed to the model.
            getModel().sendAuthCode(areaCode + phone, "auth-mobile").subscribe(new ResultSubscriber(context) {
                @Override
                public void onNext(@NonNull Object value) {
                    onSuccess((Integer) value);
                }

                public void onSuccess(@NonNull Integer result) {
                    // Success only shows a message and leaves the countdown running.
                    if (isViewAttached()) {
                        getView().showMessage(context.getString(R.string.key_login_auth_code_send_success));
                    }
                }

                @Override
                public void onError(EmitterUtils.ExtError error) {
                    if (isViewAttached()) {
                        // Stopping the countdown and resetting the button let the user ask for a
                        // new code after a failure.
                        CountDownManager.getInstance().stopResetPwdCountDown();
                        getView().showMessage(ErrorMessageUtils.getErrorMessage(context, error));
                        getView().resetSendButton();
                    }
                }
            });
        } else {
            getView().showMessage(context.getString(R.string.key_sdk_invaild_phone));
            CountDownManager.getInstance().stopResetPwdCountDown();
            getView().resetSendButton();
        }
    }

    /**
     * user must already hold the account and auth code; this method sets only its password.
     */
    @Override
    public void resetPassword(QvUser user) {
        String newPassword = getView().getNewPassword();
        if (!newPassword.equals(getView().getConfirmPassword())) {
            getView().showMessage(R.string.key_login_password_mismatch);
            return;
        }
        // Only the format rule applies here; no length check is made in this flow.
        if (!KeyboardUtils.isValidPassword(newPassword)) {
            getView().showMessage(R.string.key_login_password_format_error);
            return;
        }

        // The encrypted password is written onto the caller's QvUser itself, so this call changes
        // that object.
        user.setPwd(PasswordEncryptor.encrypt(newPassword));
        getView().showLoading();
        getModel().resetPassword(user.getAccount(), user.getAuthCode(), user.getPwd())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(context) {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onSuccess((Integer) value);
                    }

                    public void onSuccess(@NonNull Integer result) {
                        getView().hideLoading();
                        // A nonzero result only hides loading, with no message and no navigation.
                        if (result == 0) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            ((ResetPwdSendAuthCodeToPhoneActivity) context).finish();
                        }
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessageUtils.getErrorMessage(context, error));
                    }
                });
    }

}
