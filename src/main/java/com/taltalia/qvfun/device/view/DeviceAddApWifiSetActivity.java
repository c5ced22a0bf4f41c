/*
 * Lets the user confirm the home Wi-Fi SSID and enter its password, then asks AddDevicePresenter
 * to add the device from the DeviceAddInfo received under "result". The SSID field is prefilled
 * from WifiCache when a usable name was cached. The presenter reports back through showAddSuccess,
 * showAddFailed or showWifiTip. showWifiTip opens a dialog for the device password and retries the
 * add with it. What follows success depends on AppConfig.addDeviceMode: mode 2 returns to the
 * device settings screen, and any other mode goes on to DeviceAddConfigActivity.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.AddDeviceContract;
import com.taltalia.qvfun.device.model.DeviceAddModel;
import com.taltalia.qvfun.device.model.WifiCache;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.presenter.AddDevicePresenter;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceAddApWifiSetActivity extends TitlebarBaseActivity implements AddDeviceContract.View {

    @BindView(R.id.tv_ssid)
    EditText etSsid;
    @BindView(R.id.tv_password)
    PasswordEditText etPassword;
    @BindView(R.id.bt_device_add_ap_set_save)
    Button btSave;
    private DeviceAddInfo deviceAddInfo;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public AddDeviceContract.Presenter newPresenter() {
        return new AddDevicePresenter(new DeviceAddModel(), this, this);
    }

    @OnClick(R.id.bt_device_add_ap_set_save)
    public void onClick(View view) {
        // Sends the SSID and password as they are currently typed, so edits to the prefilled name
        // are used.
        if(view.getId() == R.id.bt_device_add_ap_set_save) {
            ((AddDeviceContract.Presenter)getPresenter()).addDevice(deviceAddInfo, etSsid.getText().toString(), etPassword.getText().toString());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText("");
        // "<unknown ssid>" is the text Android reports when the SSID can't be read. It is treated
        // like an empty value, so the field is left blank for the user to fill in.
        if (!TextUtils.isEmpty(WifiCache.ssid) && !"<unknown ssid>".equals(WifiCache.ssid)) {
            etSsid.setText(WifiCache.ssid);
        } else {
            etSsid.setText("");
        }
    }

    @Override
    public void setListener() {
        initTitlebarListener();
    }

    @Override
    public void initData() {
        // The add call in onClick and the password dialog both use this object, and the dialog
        // writes the new device password into it.
        deviceAddInfo = getIntent().getParcelableExtra("result");
    }

    @Override
    public void showAddSuccess() {
        Intent intent = new Intent();
        // Mode 2 is also the mode in which the previous screen cached the current SSID.
        if(AppConfig.addDeviceMode == 2) {
            // Back to the settings screen this flow was started from, closing the add screens.
            intent.setClass(this, DeviceConfigActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Toast.makeText(this, getString(R.string.key_wifi_reset_success), Toast.LENGTH_SHORT).show();
        } else {
            intent.setClass(this, DeviceAddConfigActivity.class);
            intent.putExtra("result", deviceAddInfo);
        }
        // In both cases this screen is finished, so Back does not return to the Wi-Fi form.
        startActivity(intent);
        finish();
    }

    @Override
    public void showAddFailed() {
        // On failure the user is sent back to choose an add method with the same info, and this
        // screen closes.
        startActivity(new Intent(this, DeviceAddWayActivity.class).putExtra("result", deviceAddInfo));
        finish();
    }

    @Override
    public void showWifiTip() {
        View view = LayoutInflater.from(getActivity2()).inflate(R.layout.dialog_input, null);
        Button btnCancel = view.findViewById(R.id.bt_cancel);
        Button btnConfirm = view.findViewById(R.id.bt_confirm);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        final EditText etInput = view.findViewById(R.id.et_input);

        tvTitle.setText(R.string.key_device_add_pwd_error_hint);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String devicePassword = etInput.getText().toString();
                // An empty entry leaves the dialog open and does nothing. Only a non-empty
                // password is saved and triggers another add attempt, using the current SSID and
                // Wi-Fi password fields.
                if (!TextUtils.isEmpty(devicePassword)) {
                    deviceAddInfo.setDevicePassword(devicePassword);
                    ((AddDeviceContract.Presenter) getPresenter()).addDevice(deviceAddInfo, etSsid.getText().toString(),
                            etPassword.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_set;
    }
}
