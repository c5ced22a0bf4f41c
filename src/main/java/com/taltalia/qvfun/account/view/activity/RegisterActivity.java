/*
 * Four fields and a register button. The click trims the user name and email but not the
 * passwords, and RegisterPresenter, built with a RegisterModel, receives them. navigateToLogin
 * opens LoginActivity in email mode with the email as its account and closes this screen, so the
 * login screen starts pre-filled and skips the saved-account auto-login.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.account.contract.RegisterContract;
import com.taltalia.qvfun.account.model.RegisterModel;
import com.taltalia.qvfun.account.presenter.RegisterPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** Email registration: user name, email and the password twice; then the login screen with the email. */
public class RegisterActivity extends TitlebarBaseActivity implements RegisterContract.View {
    private EditText etUserName;
    private EditText etEmail;
    private EditText etPassword;
    private EditText etConfirmPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new RegisterPresenter(new RegisterModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_login_register));
        etUserName = findViewById(R.id.et_user_name);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
    }

    @Override
    public void setListener() {
        // The passwords keep their spaces and go through raw, so the presenter compares them
        // exactly as typed.
        findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RegisterPresenter) getPresenter()).register(etUserName.getText().toString().trim(),
                        etEmail.getText().toString().trim(), etPassword.getText().toString(), etConfirmPwd.getText().toString());
            }
        });
    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity prefers these extras over its saved values, so email mode wins even if
        // phone was saved.
        intent.putExtra("loginType", "email");
        // Read from the field again and trimmed as in the click handler, so it matches what was
        // registered as long as the field is unchanged.
        intent.putExtra("userName", etEmail.getText().toString().trim());
        startActivity(intent);
        // finish takes this screen off the stack, leaving the new login screen above whatever was
        // below it.
        finish();
    }
}
