/*
 * Fields are bound in initView and clicks in setListener; initData then picks the login type and
 * country code, preferring intent extras over SessionManager's saved values. When no account is
 * handed on, LoginPresenter's loadAccount and tryLogin run, and autoLogin reuses the button's own
 * login path. login checks the fields here and hands the country code, account, password and type
 * to the presenter; navigateToMain then replaces the task with the main screen.
 */
package com.taltalia.qvfun.account.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.account.model.LoginModel;
import com.taltalia.qvfun.account.presenter.LoginPresenter;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * The login screen: a phone number with its country code, or an email, and the password. It shows
 * the saved account and logs in by itself when a password is saved. From here the user signs up
 * by phone, registers by email, or resets a forgotten password.
 */
public class LoginActivity extends TitlebarBaseActivity implements LoginContract.View {
    /** What the password field shows for the saved password (LoginPresenter sends the saved one for it). */
    private static final String SAVED_PASSWORD = "●●●●●●●●●●●●●●●";
    /**
     * The request code that onActivityResult matches to accept CountryCodeActivity's result; any
     * other code is ignored there.
     */
    private static final int REQUEST_COUNTRY = 1;

    /**
     * Holds the chosen country code. login always sends its text, even in email mode, where the
     * view is hidden.
     */
    private TextView tvCountry;
    private EditText etAccount;
    private EditText etPassword;
    /**
     * Shows the mode the user can switch to, not the current one.
     */
    private TextView tvLoginType;
    /** "phone" or "email" */
    private String loginType = "phone";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new LoginPresenter(new LoginModel(), this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_login_title), false);
        tvCountry = findViewById(R.id.tv_country);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        tvLoginType = findViewById(R.id.tv_login_type);
    }

    @Override
    public void setListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        };
        // One listener serves all six views, and onViewClicked tells them apart by id.
        for (int id : new int[]{R.id.bt_login, R.id.tv_country, R.id.tv_login_type, R.id.tv_sign_up, R.id.tv_register, R.id.tv_forgot_password}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /** The saved login type and country code; a finished sign-up hands its account on as extras. */
    @Override
    public void initData() {
        SessionManager session = SessionManager.getInstance();
        Intent intent = getIntent();
        // An extra that is present wins over the saved type; a null or empty type from either
        // source ends up as phone.
        String type = intent.hasExtra("loginType") ? intent.getStringExtra("loginType") : session.getAccountType();
        setLoginType(TextUtils.isEmpty(type) ? "phone" : type);
        // Unlike the type, an empty code has no default and leaves the layout's text unchanged.
        String countryCode = intent.hasExtra("countryCode") ? intent.getStringExtra("countryCode") : session.getAreaCode();
        if (!TextUtils.isEmpty(countryCode)) {
            tvCountry.setText(countryCode);
        }
        LoginPresenter presenter = (LoginPresenter) getPresenter();
        // RegisterActivity hands the new email on as userName; in that case neither loadAccount
        // nor tryLogin runs, so the saved account does not replace it.
        if (intent.hasExtra("userName")) {
            showAccount(intent.getStringExtra("userName"));
        } else {
            // loadAccount runs first because autoLogin reads the account field, which must already
            // be filled.
            presenter.loadAccount();
            presenter.tryLogin();
        }
    }

    /**
     * Changes only what is shown and the stored mode; the typed account and password stay.
     */
    private void setLoginType(String type) {
        loginType = type;
        boolean phone = "phone".equals(type);
        tvCountry.setVisibility(phone ? View.VISIBLE : View.GONE);
        etAccount.setHint(phone ? R.string.key_login_phone_hint : R.string.key_login_email_hint);
        tvLoginType.setText(phone ? R.string.key_login_use_email : R.string.key_login_use_phone);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_country:
                startActivityForResult(new Intent(this, CountryCodeActivity.class), REQUEST_COUNTRY);
                break;
            case R.id.tv_login_type:
                // A toggle: any value other than phone switches to phone.
                setLoginType("phone".equals(loginType) ? "email" : "phone");
                break;
            case R.id.tv_sign_up:
                // Sign-up opens without asking for a result, and this screen stays underneath.
                startActivity(new Intent(this, SignInSendAuthCodeToPhoneActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forgot_password:
                showForgotPasswordDialog();
                break;
            default:
                break;
        }
    }

    private void login() {
        String account = etAccount.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so spaces count as part of it.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            // An empty account in phone mode shows the invalid-phone message, while email mode has
            // its own empty message.
            showMessage("phone".equals(loginType) ? R.string.key_sdk_invaild_phone : R.string.key_login_email_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMessage(R.string.key_login_password_cannot_empty);
            return;
        }
        ((LoginPresenter) getPresenter()).login(tvCountry.getText().toString(), account, password, loginType);
    }

    /** The sheet that asks how to reset the password: by a code to the phone, or by email. */
    private void showForgotPasswordDialog() {
        // A new dialog is built on each tap, so the listeners belong to that one dialog.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_forgot_pwd_view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Every tap dismisses the dialog first; cancel matches neither id, so it only
                // closes the dialog.
                if (v.getId() == R.id.tv_phone) {
                    startActivity(new Intent(LoginActivity.this, ResetPwdSendAuthCodeToPhoneActivity.class));
                } else if (v.getId() == R.id.tv_email) {
                    startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                }
            }
        };
        dialog.findViewById(R.id.tv_phone).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_email).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data is read only with RESULT_OK, which CountryCodeActivity sets together with the
        // extra; a back press gives RESULT_CANCELED and is skipped.
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK) {
            tvCountry.setText(data.getStringExtra(CountryCodeActivity.EXTRA_CODE));
        }
    }

    @Override
    public void showAccount(String account) {
        etAccount.setText(account);
    }

    @Override
    public void enableAutoLogin() {
        // The field is then non-empty, so login's empty-password check passes during autoLogin.
        etPassword.setText(SAVED_PASSWORD);
    }

    @Override
    public void autoLogin() {
        // Goes through the same checks as the button, so an empty saved account stops with a
        // message.
        login();
    }

    /** The main screen, as the only screen of the task. */
    @Override
    public void navigateToMain() {
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
