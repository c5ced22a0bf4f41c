/*
 * Runs phone sign-up through a SignUpPresenter, which reads this screen's input back through
 * getPhone, getCountryCode, getNewPassword and getConfirmPassword. The send button follows a
 * countdown held by the shared CountDownManager instance. initData attaches this screen's listener
 * and shows the seconds already counted, each tick goes through showCountDown, and onDestroy
 * detaches both countdown listeners. Tapping the country row opens CountryCodeActivity, and an
 * accepted result replaces the code shown. The account sent on submit joins that code to the phone
 * number.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.account.contract.SignUpContract;
import com.taltalia.qvfun.account.presenter.SignUpPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.CountDownManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * Phone sign-up: the country code and phone number get an SMS code (the send button then counts
 * down 120 s), then the code and the password twice create the account.
 */
public class SignInSendAuthCodeToPhoneActivity extends TitlebarBaseActivity implements SignUpContract.View {
    /**
     * Request code for the country picker; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_COUNTRY = 1;

    TextView tvCountry;
    EditText etPhoneNumber;
    Button btSend;
    EditText etAuthCode;
    EditText etPassword;
    EditText etConfirmPwd;
    Button btNext;

    /**
     * One listener instance is kept in a field so that initData registers the same object
     * onDestroy later clears. Each tick's remaining seconds go straight to showCountDown.
     */
    private final CountDownManager.OnCountDownListener countDownListener = new CountDownManager.OnCountDownListener() {
        @Override
        public void onTick(int seconds) {
            showCountDown(seconds);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_auth_code_to_phone;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new SignUpPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_login_sign_up));
    }

    /** A countdown still running from an earlier visit shows on the button. */
    @Override
    public void initData() {
        CountDownManager.getInstance().setOnRegistCountDownTimeListener(countDownListener);
        // Reads the shared seconds directly. Reopening the screen during a countdown keeps the
        // button disabled with its label, and a finished count of 0 shows the send text again.
        showCountDown(CountDownManager.getInstance().registSeconds);
    }

    /** The countdowns outlive the screen: their ticks no longer reach its views. */
    @Override
    protected void onDestroy() {
        CountDownManager.getInstance().setOnRegistCountDownTimeListener(null);
        CountDownManager.getInstance().setOnResetPwdCountDownTimeListener(null);
        super.onDestroy();
    }

    protected void startCountDown() {
        CountDownManager.getInstance().startRegistCountDown();
    }

    /** Builds the account (country code + phone) with the code typed, for the presenter. */
    protected void submit() {
        QvUser user = new QvUser();
        // The account is the untrimmed country code text followed by the trimmed phone, with no
        // separator. For example, code "86" and phone "5550100" give "865550100".
        user.setAccount(getCountryCode() + getPhone());
        // Only the code is trimmed here; the passwords are not read in this method.
        user.setAuthCode(etAuthCode.getText().toString().trim());
        ((SignUpPresenter) getPresenter()).signUp(user, getCountryCode(), getPhone());
    }

    protected void sendAuthCode() {
        ((SignUpPresenter) getPresenter()).sendAuthCode();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_country:
                startActivityForResult(new Intent(this, CountryCodeActivity.class), REQUEST_COUNTRY);
                break;
            case R.id.bt_send:
                // The button is disabled before anything else, so it takes no second tap. The
                // countdown's ticks then keep it disabled until they reach 0. The countdown starts
                // before the send request and does not depend on its outcome.
                btSend.setEnabled(false);
                startCountDown();
                sendAuthCode();
                break;
            case R.id.bt_next:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any result other than RESULT_OK, leaves the shown country code
        // unchanged.
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK) {
            tvCountry.setText(data.getStringExtra(CountryCodeActivity.EXTRA_CODE));
        }
    }

    /** Seconds left on the send button; 0 makes it a send button again. */
    void showCountDown(int seconds) {
        // Zero and negative values both restore the button, so a finished count never leaves it
        // disabled.
        if (seconds <= 0) {
            resetSendButton();
        } else {
            btSend.setEnabled(false);
            // The remaining seconds fill the string's format argument; 57 shows the resend-after
            // text with 57.
            btSend.setText(getString(R.string.key_login_resend_after, seconds));
        }
    }

    @Override
    public void resetSendButton() {
        btSend.setEnabled(true);
        btSend.setText(R.string.key_login_send_auth_code);
    }

    @Override
    public String getPhone() {
        return etPhoneNumber.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        // Returned untrimmed, unlike getPhone, so any spaces in the label become part of the
        // account built in submit.
        return tvCountry.getText().toString();
    }

    @Override
    public String getNewPassword() {
        // Untrimmed, so leading or trailing spaces stay part of the password; getConfirmPassword
        // reads its field the same way.
        return etPassword.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return etConfirmPwd.getText().toString();
    }
}
