/*
 * A single email field and a send button: the click goes to ForgotPasswordPresenter, which reads
 * the address back through getAccount. The presenter is created with this view only.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.account.contract.ForgotPasswordContract;
import com.taltalia.qvfun.account.presenter.ForgotPasswordPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** Forgot password by email: the cloud mails a reset message to the account. */
public class ForgotPasswordActivity extends TitlebarBaseActivity implements ForgotPasswordContract.View {
    private EditText etEmail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new ForgotPasswordPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_login_forgot_password));
        etEmail = findViewById(R.id.et_email);
    }

    @Override
    public void setListener() {
        // The cast in the click handler holds because createPresenter returns a
        // ForgotPasswordPresenter.
        findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ForgotPasswordPresenter) getPresenter()).sendResetEmail();
            }
        });
    }

    @Override
    public String getAccount() {
        // The text is trimmed so that spaces typed around the address are not sent; an empty field
        // gives an empty string.
        return etEmail.getText().toString().trim();
    }
}
