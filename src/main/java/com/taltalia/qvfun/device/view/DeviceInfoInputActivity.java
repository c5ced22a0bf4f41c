/*
 * Screen where the user types a device id and password to add a device, built on the base add-flow
 * activity. A shared text watcher keeps the confirm button dimmed and disabled until both fields
 * have text. On confirm, the trimmed values are checked again and packed into a DeviceAddInfo.
 * That info is then looked up by cid in the local Device table: a match ends the screen with a
 * "device exists" toast, and no match starts checkAndAddDevice. Optional "deviceId" and
 * "deviceName" intent extras prefill the id field and supply the stored name.
 */
package com.taltalia.qvfun.device.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvelix.mvpart.util.ToastUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.widget.PasswordEditText;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

/**
 * 用户输入设备信息界面
 */
public class DeviceInfoInputActivity extends DeviceInfoGetBaseActivity implements View.OnClickListener{
    private EditText uidEditText;
    private PasswordEditText pwdEditText;
    private Button confirmButton;
    /**
     * Name from the intent extra; when it is null or empty, the uid is used as the device name
     * instead.
     */
    private String deviceName;
    private String text = "";
    /**
     * Filled from the trimmed field text each time confirm is pressed.
     */
    private String uid,password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info_input);
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.publico_titlebar);
        commonTitleBar.setBackgroundColor( getResources().getColor(R.color.main_ui_color_white));
        TextView centerTextView = commonTitleBar.getCenterTextView();
        centerTextView.setTextColor(getResources().getColor(R.color.title_text));
        centerTextView.setText(R.string.key_add_device_add_device);
        ImageButton leftImageButton = commonTitleBar.getLeftImageButton();
        leftImageButton.setImageResource(R.drawable.publico_selector_btn_back);
        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String deviceId = getIntent().getStringExtra("deviceId");
        deviceName = getIntent().getStringExtra("deviceName");
        uidEditText = (EditText) findViewById(R.id.et_uid);
        // The prefill happens before the watcher is attached, so it does not enable the button.
        // This is correct, because the password field is still empty.
        if (!TextUtils.isEmpty(deviceId)) {
            uidEditText.setText(deviceId);
        }
        pwdEditText = (PasswordEditText) findViewById(R.id.et_pwd);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
        DeviceInfoInputActivity.InputTextWatcher inputTextWatcher = new DeviceInfoInputActivity.InputTextWatcher();
        pwdEditText.addTextChangedListener(inputTextWatcher);
        uidEditText.addTextChangedListener(inputTextWatcher);
        // Starts in the same dimmed, disabled state as the watcher's empty branch, because no text
        // change has run yet.
        confirmButton.setBackgroundResource(R.drawable.publico_selector_btn_commond);
        confirmButton.setAlpha(0.4f);
        confirmButton.setEnabled(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                uid = uidEditText.getText().toString().trim();
                password = pwdEditText.getText().toString().trim();
                // The watcher counts untrimmed text, so this is the real gate. For example, a uid
                // of "ab1" (3 characters) or a password of "   " returns here silently, with no
                // message.
                if(uid.isEmpty() || uid.length() < 4 || password.isEmpty()){
                    return;
                }
                DeviceAddInfo info = new DeviceAddInfo();
                info.setUid(uid);
                // The one typed id is used as the uid, the device id and the cid.
                info.setDeviceId(uid);
                info.setCid(uid);
                info.setDevicePassword(password);
                info.setDeviceName(TextUtils.isEmpty(deviceName) ? uid : deviceName);

                List<Device> dbDevices = SQLite.select()
                        .from(Device.class)
                        .where(Device_Table.cid.eq(info.getCid()))
                        .queryList();
                // A local row with this cid means the device is already stored. The screen closes
                // without any network call.
                if (dbDevices.size() > 0) {
                    ToastUtils.showShort(R.string.key_share_device_exist);
                    finish();
                }else {
                    checkAndAddDevice(info, this);
                }
                break;
        }
    }

    /**
     * One instance serves both fields and reads both lengths on every change, so the order in
     * which the fields are typed does not matter.
     */
    class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces count toward these lengths. For example, a password of "  " enables the
            // button, but onClick then rejects it after trimming.
            if (uidEditText.length() > 0 && (pwdEditText.length() > 0)){
                confirmButton.setBackgroundResource(R.drawable.publico_selector_btn_commond);
                confirmButton.setAlpha(1f);
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setBackgroundResource(R.drawable.publico_selector_btn_commond);
                confirmButton.setAlpha(0.4f);
                confirmButton.setEnabled(false);
            }
        }
    }
    
}
