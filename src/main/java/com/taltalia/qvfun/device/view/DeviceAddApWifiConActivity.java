/*
 * Shows the Wi-Fi name and password from the DeviceAddInfo passed in under "result". It tells the
 * user which device network to join, identified by the last four characters of the CID. Tapping
 * next asks WifiCheckPresenter to check the phone's Wi-Fi against the stored SSID, and
 * onWifiConnected then passes the same info on to DeviceAddApWifiSetActivity. In add mode 2 it
 * also records the phone's current SSID in WifiCache for the next screen.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.WifiCheckContract;
import com.taltalia.qvfun.device.model.DeviceBaseModel;
import com.taltalia.qvfun.device.model.WifiCache;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.presenter.WifiCheckPresenter;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.ActivityUtil;

public class DeviceAddApWifiConActivity extends TitlebarBaseActivity implements WifiCheckContract.View {

    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.bt_next)
    Button btNext;
    private DeviceAddInfo deviceAddInfo;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The id check passes only for bt_next, the one view bound to this handler.
     */
    @OnClick(R.id.bt_next)
    public void onClick(View view) {
        if (view.getId() == R.id.bt_next) {
            ((WifiCheckContract.Presenter) getPresenter()).checkWifi(deviceAddInfo.getWifiSsid());
        }
    }

    public WifiCheckContract.Presenter newPresenter() {
        return new WifiCheckPresenter(new DeviceBaseModel(), this);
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
        // Requires the starting Intent to carry a DeviceAddInfo under "result", because the lines
        // below read it without a check.
        deviceAddInfo = getIntent().getParcelableExtra("result");
        tvSsid.setText(deviceAddInfo.getWifiSsid());
        tvPassword.setText(deviceAddInfo.getWifiPassword());
        String cid = deviceAddInfo.getCid();
        // The CID needs at least four characters; for a CID ending in "1234", the tip is formatted
        // with "1234".
        String tips = String.format(getString(R.string.key_add_device_connect_wifi), cid.substring(cid.length() - 4));
        tvTips.setText(tips);
        if (AppConfig.addDeviceMode == 2) {
            // Saved so that DeviceAddApWifiSetActivity can prefill its SSID field from WifiCache.
            WifiCache.ssid = ActivityUtil.getCurrentWifiSsid();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_con;
    }

    @Override
    public void onWifiConnected() {
        Intent intent = new Intent(this, DeviceAddApWifiSetActivity.class);
        intent.putExtra("result", deviceAddInfo);
        startActivity(intent);
    }
}
