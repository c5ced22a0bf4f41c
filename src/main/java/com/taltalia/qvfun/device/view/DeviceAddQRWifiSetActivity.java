/*
 * Collects the Wi-Fi name and password for the QR add path. Each time the screen resumes it asks
 * the presenter to start a scan, and the presenter fills the name field through showScanResult.
 * Save then opens DeviceAddQRCodeActivity with the two typed values and the DeviceAddInfo received
 * as "result".
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.QrScanContract;
import com.taltalia.qvfun.device.model.QrScanModel;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.presenter.WifiNamePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceAddQRWifiSetActivity extends TitlebarBaseActivity implements QrScanContract.View {

    @BindView(R.id.et_device_add_qr_wifi_ssid)
    EditText etSsid;
    @BindView(R.id.et_device_add_qr_wifi_password)
    PasswordEditText etPassword;
    @BindView(R.id.bt_device_add_wifi_set_save)
    Button btSave;
    /**
     * Read in initData and handed on unchanged under the same "result" key.
     */
    private DeviceAddInfo deviceAddInfo;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_qrwifi_set;
    }

    @OnClick({R.id.bt_device_add_wifi_set_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_device_add_wifi_set_save:
                Intent intent = new Intent(this, DeviceAddQRCodeActivity.class);
                // Field text is sent as typed, so an empty field becomes an empty string rather
                // than null.
                intent.putExtra("add_ssid", etSsid.getText().toString());
                intent.putExtra("add_password", etPassword.getText().toString());
                intent.putExtra("result", deviceAddInfo);
                // This screen is not finished, so Back from the QR code screen returns here.
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((QrScanContract.Presenter) getPresenter()).startScan();
    }

    public QrScanContract.Presenter newPresenter() {
        return new WifiNamePresenter(new QrScanModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText("");
    }

    @Override
    public void setListener() {
        initTitlebarListener();
    }

    @Override
    public void initData() {
        deviceAddInfo = getIntent().getParcelableExtra("result");
    }

    @Override
    public void showScanResult(String ssid) {
        // Replaces any text already in the field with the scanned name.
        etSsid.setText(ssid);
    }
}
