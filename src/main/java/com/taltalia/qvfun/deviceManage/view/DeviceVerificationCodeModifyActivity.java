/*
 * Changes the auth code of one device through ModifyPwdPresenter. initData resolves the device and
 * passes it to loadDevice, and the presenter answers with setAuthCodeLengthEnabled to set the
 * length limit. The title button sends the device's username and the three field texts to
 * modifyPassword, which reports success through onPasswordModified. No check of the three texts is
 * done here; they go to the presenter as typed.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.DeviceAuthContract;
import com.taltalia.qvfun.deviceManage.model.DeviceAuthModelImpl;
import com.taltalia.qvfun.deviceManage.presenter.ModifyPwdPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * Changes a device's verification (auth) code: the old one, the new one twice, saved with the
 * right title button. The parcelled device gives only its cid; the one DeviceList holds is used.
 */
public class DeviceVerificationCodeModifyActivity extends TitlebarBaseActivity implements DeviceAuthContract.DeviceAuthView {
    private EditText etOldCode;
    private EditText etNewCode;
    private EditText etConfirmCode;
    /**
     * Set in initData and read by the title button, so a tap needs initData to have run.
     */
    private Device device;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_verification_code_modify;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new ModifyPwdPresenter(new DeviceAuthModelImpl(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etOldCode = findViewById(R.id.et_old_code);
        etNewCode = findViewById(R.id.et_new_code);
        etConfirmCode = findViewById(R.id.et_confirm_code);
        setTitleWithBack(getString(R.string.key_device_manager_modify_verification_code), true);
        setRightImageButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ModifyPwdPresenter) getPresenter()).modifyPassword(device.getUsername(), etOldCode.getText().toString(),
                        etNewCode.getText().toString(), etConfirmCode.getText().toString());
            }
        });
    }

    @Override
    public void initData() {
        Device parcelled = getIntent().getParcelableExtra("device");
        device = DeviceList.getDevice(parcelled.getCid());
        ((ModifyPwdPresenter) getPresenter()).loadDevice(device);
    }

    @Override
    public void setAuthCodeLengthEnabled(boolean enabled) {
        // One length filter is shared by the new and confirm fields: 16 characters when enabled,
        // else 8. Text beyond the limit is not accepted.
        InputFilter[] maxLength = {new InputFilter.LengthFilter(enabled ? 16 : 8)};
        etNewCode.setFilters(maxLength);
        etConfirmCode.setFilters(maxLength);
        // Only the new-code field gets a hint for the chosen length; the confirm field keeps its
        // own.
        etNewCode.setHint(enabled ? R.string.key_device_manager_pwd_len_tip : R.string.key_device_manager_old_pwd_len_tip);
    }

    @Override
    public void onPasswordModified() {
        showMessage(R.string.key_me_modify_success);
        // The screen closes after the success message.
        finish();
    }
}
