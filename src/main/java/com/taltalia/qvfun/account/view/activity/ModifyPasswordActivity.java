/*
 * Binds three password fields and a confirm button. The click passes their raw, untrimmed texts to
 * ModifyPasswordPresenter, which is built here with a ModifyPasswordModel and decides whether to
 * call it. When the presenter reports success through onPasswordChanged, the screen shows a
 * message and closes.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.account.contract.ModifyPasswordContract;
import com.taltalia.qvfun.account.model.ModifyPasswordModel;
import com.taltalia.qvfun.account.presenter.ModifyPasswordPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** Changes the password of the logged-in account: the old one, the new one twice. */
public class ModifyPasswordActivity extends TitlebarBaseActivity implements ModifyPasswordContract.View {
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new ModifyPasswordPresenter(new ModifyPasswordModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_me_change_password));
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
    }

    @Override
    public void setListener() {
        // The texts are read when the button is clicked, not cached, so the latest typing is sent.
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ModifyPasswordPresenter) getPresenter()).changePassword(etOldPassword.getText().toString(),
                        etNewPassword.getText().toString(), etConfirmPwd.getText().toString());
            }
        });
    }

    @Override
    public void onPasswordChanged() {
        showMessage(R.string.key_me_modify_success);
        // finish returns to whichever screen opened this one.
        finish();
    }
}
