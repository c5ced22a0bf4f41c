/*
 * Handles login. It reads the remembered account and password from the model, either to prefill
 * the view or to trigger auto-login, and builds a User for the login request. On success it writes
 * the credentials into the global AppConfig user and into SessionManager, then sends the view to
 * the main screen; errors become messages. The saved and reused password is the encrypted form,
 * which is why the masked-placeholder path skips encryption.
 */
package com.taltalia.qvfun.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.ResultSubscriber;
import com.taltalia.qvfun.publico.support.SessionManager;

import io.reactivex.annotations.NonNull;

public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View>
        implements LoginContract.Presenter {
    /**
     * Context handed to each ResultSubscriber and to the error-message lookup.
     */
    private Context context;

    public LoginPresenter(LoginContract.Model model, LoginContract.View view, Context context) {
        super(model, view);
        this.context = context;
    }

    public void loadAccount() {
        getView().showAccount(readSavedAccount());
    }

    /**
     * Auto-login runs only when both an account and a password are saved; TextUtils.isEmpty also
     * treats null as empty.
     */
    public void tryLogin() {
        if (!TextUtils.isEmpty(readSavedAccount()) && !TextUtils.isEmpty(readSavedPassword())) {
            getView().enableAutoLogin();
            getView().autoLogin();
        }
    }

    private String readSavedAccount() {
        return getModel().getSavedAccount();
    }

    private String readSavedPassword() {
        return getModel().getSavedPassword();
    }

    public void login(String areaCode, String account, String password, String loginType) {
        getView().showLoading();

        // The masked placeholder means the remembered (already encrypted) password is used
        String newPassword;
        // Calling equals on the literal rather than on password makes this false instead of
        // throwing when password is null.
        if ("●●●●●●●●●●●●●●●".equals(password)) {
            newPassword = readSavedPassword();
        } else {
            newPassword = PasswordEncryptor.encrypt(password);
        }

        final User user = new User();
        // Phone logins send the area code and number joined, so "86" and "1234567" give
        // "861234567"; any other loginType sends the account as typed. loginType must be non-null
        // here.
        if (loginType.equals("phone")) {
            user.setAccount(areaCode + account);
        } else {
            user.setAccount(account);
        }
        user.setAuthCode("");
        user.setPassword(newPassword);
        user.setType(0);

        // The account without the area code is what gets saved as the user name.
        final String userName = account;

        getModel().login(user).subscribe(new ResultSubscriber(context) {
            @Override
            public void onNext(@NonNull Object value) {
                onSuccess((Integer) value);
            }

            public void onSuccess(@NonNull Integer result) {
                // Global login state is set before the view is touched. The saved password is the
                // already-encrypted value, the same form the placeholder path passes along
                // unchanged.
                AppConfig.isLoggedIn = true;
                AppConfig.getUser().setAccount(user.getAccount());
                AppConfig.getUser().setPassword(user.getPassword());
                AppConfig.getUser().setType(0);
                getView().hideLoading();
                SessionManager.getInstance().saveUserName(userName);
                SessionManager.getInstance().savePassword(user.getPassword());
                SessionManager.getInstance().saveCountryCode(areaCode);
                SessionManager.getInstance().saveLoginType(loginType);
                getView().navigateToMain();
            }

            @Override
            public void onError(EmitterUtils.ExtError error) {
                getView().hideLoading();
                getView().showMessage(ErrorMessageUtils.getErrorMessage(context, error));
            }
        });
    }

}
