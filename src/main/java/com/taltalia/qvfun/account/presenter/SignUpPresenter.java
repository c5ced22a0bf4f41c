/*
 * Runs phone sign-up in two steps. sendAuthCode requests a code for the area code plus phone
 * number. signUp then sends a QvUser carrying the encrypted password to a SignUpRepository that
 * the presenter creates itself. Code-request failures stop the registration countdown and reset
 * the send button, with a dedicated message when the number is already taken. On sign-up success,
 * the user name, area code and "phone" login type are saved to SessionManager and passed to the
 * login screen as extras, and the current activity is finished.
 */
package com.taltalia.qvfun.account.presenter;

import android.content.Intent;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.SignUpContract;
import com.taltalia.qvfun.account.model.SignUpRepository;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.SignInSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.publico.support.CountDownManager;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.ResultSubscriber;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class SignUpPresenter extends BasePresenter<SignUpContract.Model, SignUpContract.View>
        implements SignUpContract.Presenter {

    public SignUpPresenter(SignUpContract.View mRootView) {
        super(new SignUpRepository(), mRootView);
    }

    @Override
    public void sendAuthCode() {
        String phone = getView().getPhone();
        String areaCode = getView().getCountryCode();
        // Same rule as the reset flow: more than 7 characters and a valid phone format, so a
        // 7-character number is refused before any request.
        if (phone.length() > 7 && KeyboardUtils.isValidPhone(phone)) {
            getModel().sendAuthCode(areaCode + phone, "auth-mobile").subscribe(new ResultSubscriber(context) {
                @Override
                public void onNext(@NonNull Object value) {
                    onSuccess((Integer) value);
                }

                // Unlike the reset flow, hideLoading is called on both outcomes of the code
                // request.
                public void onSuccess(@NonNull Integer result) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showMessage(context.getString(R.string.key_login_auth_code_send_success));
                    }
                }

                @Override
                public void onError(EmitterUtils.ExtError error) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        // The countdown stop and button reset run before any message, whatever the
                        // error, so a retry is always possible.
                        CountDownManager.getInstance().stopRegistCountDown();
                        getView().resetSendButton();
                        // Result code for a phone number that is already in use
                        if (error.getResult() == 100101102) {
                            getView().showMessage(R.string.key_sdk_phonenumber_beused);
                        } else {
                            // Every other failure shows one generic send-failure message instead
                            // of the mapped error text used elsewhere.
                            getView().showMessage(R.string.key_login_auth_code_send_fail);
                        }
                    }
                }
            });
        } else {
            getView().showMessage(context.getString(R.string.key_sdk_invaild_phone));
            CountDownManager.getInstance().stopRegistCountDown();
            getView().resetSendButton();
        }
    }

    /**
     * userName and areaCode are not validated here; they are only saved and forwarded after
     * success. user must already carry whatever signUp needs besides the password.
     */
    @Override
    public void signUp(QvUser user, String areaCode, String userName) {
        String password = getView().getNewPassword();
        if (!password.equals(getView().getConfirmPassword())) {
            getView().showMessage(R.string.key_login_password_mismatch);
            return;
        }
        // Only the format rule applies; password length is not checked in this flow.
        if (!KeyboardUtils.isValidPassword(password)) {
            getView().showMessage(R.string.key_login_password_format_error);
            return;
        }
        user.setPwd(PasswordEncryptor.encrypt(password));
        getView().showLoading();

        getModel().signUp(user).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(context) {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onSuccess((Integer) value);
                    }

                    // result is not inspected, so any success value navigates to login.
                    public void onSuccess(@NonNull Integer result) {
                        getView().hideLoading();
                        SessionManager.getInstance().saveUserName(userName);
                        SessionManager.getInstance().saveCountryCode(areaCode);
                        // Saving "phone" as the login type makes the login flow prepend the saved
                        // area code to this user name when building the account.
                        SessionManager.getInstance().saveLoginType("phone");
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("loginType", "phone");
                        intent.putExtra("userName", userName);
                        intent.putExtra("countryCode", areaCode);
                        // The cast on the next line requires the context to be a
                        // SignInSendAuthCodeToPhoneActivity; any other context throws
                        // ClassCastException after login has already started.
                        context.startActivity(intent);
                        ((SignInSendAuthCodeToPhoneActivity) context).finish();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessageUtils.getErrorMessage(context, error));
                    }
                });
    }

}
