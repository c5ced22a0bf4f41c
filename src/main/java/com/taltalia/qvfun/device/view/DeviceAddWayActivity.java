/*
 * Four buttons share one onClick, which picks the next activity and passes along the DeviceAddInfo
 * read in initData as the "result" extra. Only the hotspot button changes that info before passing
 * it on. This screen stays open beneath the next one.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

/**
 * 选择添加方式: how the reset camera gets its Wi-Fi. Each way opens its first screen with the
 * "result" DeviceAddInfo; the hotspot way first names the camera's hotspot after the last four
 * characters of its id.
 */
public class DeviceAddWayActivity extends TitlebarBaseActivity implements View.OnClickListener {
    private DeviceAddInfo deviceAddInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_way;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_add_device_choose_way));
        findViewById(R.id.bt_add_way_ap).setOnClickListener(this);
        findViewById(R.id.bt_add_way_qr).setOnClickListener(this);
        findViewById(R.id.bt_add_way_voice).setOnClickListener(this);
        findViewById(R.id.bt_add_way_lan).setOnClickListener(this);
    }

    @Override
    public void initData() {
        deviceAddInfo = getIntent().getParcelableExtra("result");
    }

    @Override
    public void onClick(View v) {
        Class<?> next;
        switch (v.getId()) {
            case R.id.bt_add_way_ap:
                // The cid must have at least four characters, or substring throws. For example,
                // cid "ABC12345" yields "2345" as the format argument of the hotspot SSID string.
                String cid = deviceAddInfo.getCid();
                deviceAddInfo.setWifiSsid(getString(R.string.key_add_device_hotspot_ssid, cid.substring(cid.length() - 4)));
                deviceAddInfo.setWifiPassword("");
                next = DeviceAddApWifiConActivity.class;
                break;
            case R.id.bt_add_way_qr:
                next = DeviceAddQRWifiSetActivity.class;
                break;
            case R.id.bt_add_way_voice:
                next = DeviceAddVoiceWifiSetActivity.class;
                break;
            // Covers bt_add_way_lan and any other id, so every click leads somewhere.
            default:
                next = DeviceAddLanActivity.class;
                break;
        }
        Intent intent = new Intent(this, next);
        intent.putExtra("result", deviceAddInfo);
        // No finish, so Back from the chosen way returns here and another way can be picked.
        startActivity(intent);
    }
}
