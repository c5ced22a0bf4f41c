/*
 * Lets the user send Wi-Fi credentials to a device and then choose the next screen. initData finds
 * the device by its id and prefills the network name from WifiCache. The set button passes device,
 * name and password to the presenter, and showResetState, part of the view contract, swaps that
 * button for btUp and btDown. btUp opens the main tab screen. btDown builds a DeviceAddInfo from
 * the device and starts DeviceAddResetActivity, closing this screen. The list icon fills the name
 * from the phone's last Wi-Fi scan.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.view.DeviceAddResetActivity;
import com.taltalia.qvfun.deviceManage.contract.DeviceNetworkSetContract;
import com.taltalia.qvfun.deviceManage.presenter.DeviceWifiPresenter;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.device.model.WifiCache;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

import java.util.ArrayList;
import java.util.List;

public class DeviceNetworkSetActivity extends TitlebarBaseActivity implements DeviceNetworkSetContract.DeviceWifiView {
    @BindView(R.id.bt_up)
    Button btUp;
    @BindView(R.id.bt_down)
    Button btDown;
    @BindView(R.id.bt_set)
    Button btSet;
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.et_wifi)
    EditText etWifi;
    @BindView(R.id.iv_wifi_list)
    ImageView ivWifiList;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.et_pwd)
    PasswordEditText etPwd;
    private String wifiName = "";
    private Device device;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public DeviceWifiPresenter newPresenter() {
        // getPresenter() is cast back to DeviceWifiPresenter when the set button needs it.
        return new DeviceWifiPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_me_wifi), true);

    }

    @Override
    public void initData() {
        // The device is looked up in DeviceList by the "deviceId" extra. The SSID field is
        // prefilled from WifiCache.ssid.
        device = DeviceList.getDevice(getIntent().getStringExtra("deviceId"));
        etWifi.setText(WifiCache.ssid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_network_set;
    }

    @OnClick({R.id.iv_wifi_list, R.id.bt_set, R.id.bt_up, R.id.bt_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_wifi_list:
                showWifiList();
                break;
            case R.id.bt_set:
                String wifi = etWifi.getText().toString();
                String pwd = etPwd.getText().toString();
                // If either field is empty the click ends silently, with no message and no
                // presenter call.
                if(TextUtils.isEmpty(wifi) || TextUtils.isEmpty(pwd)) {
                    return;
                }
                ((DeviceWifiPresenter) getPresenter()).addWifiDevice(device, wifi, pwd);
                break;
            case R.id.bt_up:
                // Once disabled, the button ignores later taps, and this activity stays on the
                // back stack under the main screen.
                btUp.setClickable(false);
                Intent intent = new Intent(this, MainTabActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_down:
                btDown.setClickable(false);
                // AppConfig.addDeviceMode is a shared static, so this value stays set for any code
                // that reads it later.
                AppConfig.addDeviceMode = 2;
                DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
                String tempDeviceId = device.getCid();
                // The short cid is the last four characters, so the cid must be at least four
                // long; for a cid ending in "A1B2" the short cid is "A1B2".
                deviceAddInfo.setShortCid(tempDeviceId.substring(tempDeviceId.length() - 4));
                deviceAddInfo.setDeviceId(tempDeviceId);
                deviceAddInfo.setCid(device.getCid());
                deviceAddInfo.setDevicePassword(device.getAuthCode());
                deviceAddInfo.setExtraInfo("");
                intent = new Intent(this, DeviceAddResetActivity.class);
                intent.putExtra("result", deviceAddInfo);
                startActivity(intent);
                // Unlike btUp, btDown finishes this screen after starting the add flow.
                finish();
                break;
        }
    }

    /** The Wi-Fi networks the phone sees; the one picked fills the name field. */
    private void showWifiList() {
        // No scan is started here, so the list shows whatever the last system scan found.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final List<String> ssids = new ArrayList<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            // Hidden networks with an empty SSID are skipped and repeated SSIDs are kept once, in
            // first-seen order. For example, a scan of Home, "", Home, Office gives Home, Office.
            if (!TextUtils.isEmpty(result.SSID) && !ssids.contains(result.SSID)) {
                ssids.add(result.SSID);
            }
        }
        if (ssids.isEmpty()) {
            showMessage(R.string.key_device_manager_no_wifi);
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.key_me_wifi).setItems(ssids.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the array built from ssids in the same order, so it maps straight
                // back into the list.
                etWifi.setText(ssids.get(which));
            }
        }).show();
    }

    /**
     * Hides the set button and shows btUp and btDown in its place.
     */
    @Override
    public void showResetState() {
        btSet.setVisibility(View.GONE);
        btUp.setVisibility(View.VISIBLE);
        btDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
