/*
 * LAN add screen. It reads the DeviceAddInfo passed as "result" and, when Next is tapped, has the
 * presenter save it through LocalDeviceAddModel. On the presenter's showSaved callback it opens
 * DeviceAddConfigActivity with the same info and closes itself.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.DeviceSaveContract;
import com.taltalia.qvfun.device.model.LocalDeviceAddModel;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.presenter.DeviceAddPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

/**
 * 局域网添加
 */
public class DeviceAddLanActivity extends TitlebarBaseActivity implements DeviceSaveContract.View {
    @BindView(R.id.bt_device_add_lan_next)
    Button btNext;
    /**
     * Set in initData from the launching intent. If the extra is absent it stays null, and
     * saveDevice receives that null.
     */
    private DeviceAddInfo deviceAddInfo;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_lan;
    }

    @OnClick({R.id.bt_device_add_lan_next})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.bt_device_add_lan_next:
                ((DeviceSaveContract.Presenter) getPresenter()).saveDevice(deviceAddInfo);
                break;
        }
    }

    public DeviceSaveContract.Presenter newPresenter() {
        return new DeviceAddPresenter(new LocalDeviceAddModel(), this);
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
    public void showSaved() {
        Intent intent = new Intent(this, DeviceAddConfigActivity.class);
        // Passed on under the same "result" key that DeviceAddConfigActivity reads in initView.
        intent.putExtra("result", deviceAddInfo);
        startActivity(intent);
        // Finishing takes this screen off the back stack, so it is not left behind under the
        // config screen.
        finish();
    }
}
