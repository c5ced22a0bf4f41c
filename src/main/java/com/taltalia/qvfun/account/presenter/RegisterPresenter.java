/*
 * Checks registration input field by field. Once every check passes, it sends the user name, the
 * email account and both encrypted passwords to the model. The first failed check shows its own
 * message and returns, so loading appears only for input that passed every rule. The reply is
 * observed on the main thread: success shows a message and moves to login, and failure shows the
 * mapped error.
 */
package com.taltalia.qvfun.account.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.RegisterContract;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.ResultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class RegisterPresenter extends BasePresenter<RegisterContract.Model, RegisterContract.View>
        implements RegisterContract.Presenter {

    public RegisterPresenter(RegisterContract.Model model, RegisterContract.View view) {
        super(model, view);
    }

    @Override
    public void register(String userName, String account, String password, String verify) {
        // All four fields are tested for emptiness before any equality or format rule, so an empty
        // verify field reports that rather than a mismatch.
        if (TextUtils.isEmpty(userName)) {
            getView().showMessage(R.string.key_login_username_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(account)) {
            getView().showMessage(R.string.key_login_email_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getView().showMessage(R.string.key_login_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            getView().showMessage(R.string.key_login_varifypassword_cannot_empty);
            return;
        }
        if (!password.equals(verify)) {
            getView().showMessage(R.string.key_login_password_mismatch);
            return;
        }
        // The range is inclusive: "abc" fails here, while "abcd" goes on to the format check.
        if (userName.length() < 4 || userName.length() > 20) {
            getView().showMessage(R.string.key_login_username_4_20_character);
            return;
        }
        if (!KeyboardUtils.isValidUserName(userName)) {
            getView().showMessage(R.string.key_login_usename_format_error);
            return;
        }
        // Here length is tested before format, so a 3-character password gets the length message.
        if (password.length() < 6 || password.length() > 16) {
            getView().showMessage(R.string.key_login_password_6_16_character);
            return;
        }
        if (!KeyboardUtils.isValidPassword(password)) {
            getView().showMessage(R.string.key_login_password_format_error);
            return;
        }
        // The email is validated last, only after the name and password are acceptable.
        if (!KeyboardUtils.isValidEmail(account)) {
            getView().showMessage(R.string.key_login_email_cannot_used);
            return;
        }
        getView().showLoading();
        // verify equals password at this point, so both encrypted arguments carry the same value.
        getModel().register(userName, account,
                PasswordEncryptor.encrypt(password), PasswordEncryptor.encrypt(verify))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(context) {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onSuccess((Integer) value);
                    }

                    public void onSuccess(@NonNull Integer result) {
                        getView().hideLoading();
                        getView().showMessage(R.string.key_login_register_success);
                        getView().navigateToLogin();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessageUtils.getErrorMessage(context, error));
                    }
                });
    }

}
