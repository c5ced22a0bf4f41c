/*
 * Reuses the phone sign-up screen by overriding its hooks: a ResetPasswordPresenter,
 * CountDownManager's reset countdown, and a submit that builds a QvUser from the country code, the
 * phone and the typed code. The countdown lives in the CountDownManager singleton, so initData
 * registers the listener and shows the current seconds at once. This keeps a countdown that is
 * already running visible when the screen is reopened.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.account.contract.ResetPasswordContract;
import com.taltalia.qvfun.account.presenter.ResetPasswordPresenter;
import com.taltalia.qvfun.publico.support.CountDownManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * Password reset by phone: the same screen as the phone sign-up, with the reset countdown; the
 * code and the new password twice set the password, then the login screen opens.
 */
public class ResetPwdSendAuthCodeToPhoneActivity extends SignInSendAuthCodeToPhoneActivity implements ResetPasswordContract.View {

    /**
     * Kept as a field so that the registered listener stays the same object for the life of the
     * screen.
     */
    private final CountDownManager.OnCountDownListener countDownListener = new CountDownManager.OnCountDownListener() {
        @Override
        public void onTick(int seconds) {
            showCountDown(seconds);
        }
    };

    @Override
    public MvpPresenter createPresenter() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // super is not called, here or in initData, so only the title and the reset countdown are
        // set up by these two.
        setTitleText(getString(R.string.key_login_reset_password));
    }

    @Override
    public void initData() {
        CountDownManager.getInstance().setOnResetPwdCountDownTimeListener(countDownListener);
        showCountDown(CountDownManager.getInstance().resetPwdSeconds);
    }

    @Override
    protected void startCountDown() {
        CountDownManager.getInstance().startResetPwdCountDown();
    }

    @Override
    protected void sendAuthCode() {
        ((ResetPasswordPresenter) getPresenter()).sendAuthCode();
    }

    @Override
    protected void submit() {
        QvUser user = new QvUser();
        // The country code is joined directly to the phone, e.g. code 44 and phone 7700 give the
        // account 447700.
        user.setAccount(getCountryCode() + getPhone());
        user.setAuthCode(etAuthCode.getText().toString().trim());
        ((ResetPasswordPresenter) getPresenter()).resetPassword(user);
    }
}
