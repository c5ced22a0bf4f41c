/*
 * Uses two presenters. SsidPasswordPresenter comes from createPresenter and is used through
 * AddDeviceCloudContract.Presenter. bindPresenter is created in initView and held in a field, so
 * onDestroy stops and destroys it by hand. initData reads the DeviceAddInfo from the "result"
 * extra and starts a one-off WifiSsidPresenter that reports through showDeviceFound. The send
 * click starts the process, showDeviceOnline passes the same DeviceAddInfo object to
 * bindPresenter, and showBound forwards it to DeviceAddConfigActivity.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.AddDeviceCloudContract;
import com.taltalia.qvfun.device.contract.DeviceBindContract;
import com.taltalia.qvfun.device.contract.DeviceSearchContract;
import com.taltalia.qvfun.device.model.DeviceSaveModel;
import com.taltalia.qvfun.device.model.DeviceSearchModel;
import com.taltalia.qvfun.device.model.VoiceWifiModel;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.presenter.DeviceStatePollPresenter;
import com.taltalia.qvfun.device.presenter.SsidPasswordPresenter;
import com.taltalia.qvfun.device.presenter.WifiSsidPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

/**
 * 声波配网: the phone plays the Wi-Fi name and password as tones to the reset camera
 * (SsidPasswordPresenter), waits until the camera shows up on the LAN, then binds it
 * (DeviceStatePollPresenter) and goes on to DeviceAddConfigActivity. The name field starts with
 * the phone's own Wi-Fi (WifiSsidPresenter).
 */
public class DeviceAddVoiceWifiSetActivity extends TitlebarBaseActivity implements AddDeviceCloudContract.View,
        DeviceSearchContract.View, DeviceBindContract.View {
    private EditText etSsid;
    private EditText etPassword;
    private DeviceAddInfo deviceAddInfo;
    private DeviceStatePollPresenter bindPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_voice_wifi_set;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new SsidPasswordPresenter(new VoiceWifiModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_add_device_way_voice));
        etSsid = findViewById(R.id.et_device_add_voice_wifi_ssid);
        etPassword = findViewById(R.id.et_device_add_voice_wifi_password);
        // This presenter is outside the framework's presenter slot, so this activity must cancel
        // and destroy it itself in onDestroy.
        bindPresenter = new DeviceStatePollPresenter(new DeviceSaveModel(), this);
    }

    @Override
    public void setListener() {
        initTitlebarListener();
        findViewById(R.id.bt_device_add_voice_wifi_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three calls go to the same presenter in this order. First the camera info with
                // the typed name and password, both untrimmed, then start, then addCloudDevice
                // with the info alone.
                AddDeviceCloudContract.Presenter presenter = (AddDeviceCloudContract.Presenter) getPresenter();
                presenter.addCloudDeviceWithAuth(deviceAddInfo, etSsid.getText().toString(), etPassword.getText().toString());
                presenter.start();
                presenter.addCloudDevice(deviceAddInfo);
                // The loading state lasts until showBound, showBindFailed or hideLoading2 hides
                // it.
                showLoading();
            }
        });
    }

    @Override
    public void initData() {
        // getParcelableExtra returns null when the extra is absent, and that value is what the
        // send click and bind receive.
        deviceAddInfo = getIntent().getParcelableExtra("result");
        // The presenter is not kept. Its result arrives through showDeviceFound, whose setText
        // replaces any name typed before it arrived.
        new WifiSsidPresenter(new DeviceSearchModel(), this).startSearch();
    }

    @Override
    public void showDeviceFound(String ssid) {
        etSsid.setText(ssid);
    }

    /** The playing has ended (after 20 s): still waiting for the camera. */
    @Override
    public void showVoiceFinished() {
        showMessage(R.string.key_add_device_voice_waiting);
    }

    @Override
    public void hideLoading2() {
        hideLoading();
    }

    /** The camera has joined the Wi-Fi (called from the search thread). */
    @Override
    public void showDeviceOnline() {
        // The search thread may not touch views, so the work is posted to the main thread. The
        // cloud presenter is stopped before the bind starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AddDeviceCloudContract.Presenter) getPresenter()).stop();
                bindPresenter.bindDevice(deviceAddInfo);
            }
        });
    }

    @Override
    public void showBound() {
        hideLoading();
        Intent intent = new Intent(this, DeviceAddConfigActivity.class);
        intent.putExtra("result", deviceAddInfo);
        startActivity(intent);
        // Finishing removes this screen, so Back from the config screen does not return to it.
        finish();
    }

    @Override
    public void showBindFailed() {
        // Only the loading state ends; the fields stay filled so the send can be tried again.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        ((AddDeviceCloudContract.Presenter) getPresenter()).stop();
        // The bind is cancelled before the presenter is destroyed, and both happen after the cloud
        // presenter is stopped and before super.onDestroy.
        bindPresenter.cancelBind();
        bindPresenter.onDestroy();
        super.onDestroy();
    }
}
