/*
 * Validates an old, new and confirm password in a fixed order, stopping at the first failed check
 * with a single message. Once all checks pass, it sends both passwords, encrypted, to the model.
 * The reply is observed on the Android main thread. On success the new encrypted password is
 * stored in SessionManager before the view is told. Both callbacks check isViewAttached, so a view
 * detached during the request is not touched.
 */
package com.taltalia.qvfun.account.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.ModifyPasswordContract;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.ResultSubscriber;
import com.taltalia.qvfun.publico.support.SessionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class ModifyPasswordPresenter extends BasePresenter<
        ModifyPasswordContract.Model, ModifyPasswordContract.View> implements ModifyPasswordContract.Presenter {

    public ModifyPasswordPresenter(ModifyPasswordContract.Model mModel, ModifyPasswordContract.View mRootView) {
        super(mModel, mRootView);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        // All three empty-field checks share one message, so the user is not told which field is
        // empty.
        if (TextUtils.isEmpty(oldPassword)) {
            getView().showMessage(R.string.key_login_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            getView().showMessage(R.string.key_login_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            getView().showMessage(R.string.key_login_password_cannot_empty);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            getView().showMessage(R.string.key_login_password_mismatch);
            return;
        }
        // Format is checked before length, so a short password with bad characters shows the
        // format message rather than the 6-16 message.
        if (!KeyboardUtils.isValidPassword(newPassword)) {
            getView().showMessage(R.string.key_login_password_format_error);
            return;
        }
        // The bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            getView().showMessage(R.string.key_login_password_6_16_character);
            return;
        }
        // A null global user stops here, before loading is shown, so no request is sent.
        if (AppConfig.getUser() == null) {
            getView().showMessage(R.string.key_me_modify_fail);
            return;
        }
        getView().showLoading();
        // Neither raw password reaches the model; each goes through PasswordEncryptor first.
        getModel().changePassword(PasswordEncryptor.encrypt(oldPassword), PasswordEncryptor.encrypt(newPassword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(context) {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onSuccess((Integer) value);
                    }

                    public void onSuccess(@NonNull Integer result) {
                        // The new password is encrypted again here rather than reused. It is saved
                        // even when the view has detached, so the stored password follows the
                        // change.
                        SessionManager.getInstance().savePassword(PasswordEncryptor.encrypt(newPassword));
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onPasswordChanged();
                        }
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showMessage(ErrorMessageUtils.getErrorMessage(context, error));
                        }
                    }
                });
    }

}
