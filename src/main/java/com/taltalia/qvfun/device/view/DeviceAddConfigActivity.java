/*
 * Final step of adding a device: it shows the device name and a time zone, lets the user change
 * either on a child screen, and sends the chosen time zone to the presenter on confirm. The
 * DeviceAddInfo from the "result" extra supplies the cid that links this screen to a Device entry.
 * initData adds that entry to the shared DeviceList.mList, and the rename result and onResume read
 * it back by the same cid. Leaving by the title-bar cancel button, the back key or the presenter's
 * showTimeZoneSet callback all go through returnToMainTab, which removes that entry again before
 * opening MainTabActivity.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.DeviceSettingContract;
import com.taltalia.qvfun.device.model.CgiPortModel;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.presenter.DeviceSettingPresenter;
import com.taltalia.qvfun.deviceManage.view.DeviceNameModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.activity.TimezoneSelectActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.ImageUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

public class DeviceAddConfigActivity extends TitlebarBaseActivity implements DeviceSettingContract.View {
    @BindView(R.id.ll_time_zone_setting)
    LinearLayout llTimeZoneSetting;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    /**
     * Read from the "result" extra in initView. Its cid keys every DeviceList lookup here, so it
     * must be set before initData, onResume or any click runs.
     */
    private DeviceAddInfo deviceAddInfo;
    private Device device;
    /**
     * Time zone shown in tvTimeZone and sent on confirm. It starts empty, is replaced in initView
     * by ImageUtils.getTimeZone() and later by the picker result.
     */
    private String timeZone = "";

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config;
    }

    @OnClick({R.id.bt_confirm, R.id.ll_device_name, R.id.ll_time_zone_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time_zone_setting:
                Intent intent = new Intent(this, TimezoneSelectActivity.class);
                // The current value goes to the picker so it can start from it. Request code 0 is
                // matched in onActivityResult.
                intent.putExtra("time_zone", timeZone);
                startActivityForResult(intent, 0);
                break;
            case R.id.bt_confirm:
                ((DeviceSettingContract.Presenter) getPresenter()).setTimeZone(timeZone);
                break;
            case R.id.ll_device_name:
                intent = new Intent(this, DeviceNameModifyActivity.class);
                // Looks the device up again by cid. Request code 1 brings the edited name back
                // through onActivityResult.
                device = DeviceList.getDevice(deviceAddInfo.getCid());
                intent.putExtra("device", device);
                startActivityForResult(intent, 1);
                break;
            default:
        }
    }

    public DeviceSettingContract.Presenter newPresenter() {
        return new DeviceSettingPresenter(new CgiPortModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_add_device_set));
        // With the left button hidden, the right cancel button is the title-bar way out, and it
        // leaves through returnToMainTab like the back key.
        mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        mTitlebar.getRightImageButton().setImageResource(R.drawable.publico_selector_btn_cancel);
        mTitlebar.getRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMainTab();
            }
        });
        timeZone = ImageUtils.getTimeZone();
        tvTimeZone.setText(timeZone);
        // Must stay in initView because initData and onResume dereference deviceAddInfo and would
        // throw a NullPointerException while it is still null.
        deviceAddInfo = getIntent().getParcelableExtra("result");
    }

    private void returnToMainTab() {
        // Removes the entry that initData added so the shared list does not keep it once this flow
        // ends. A null lookup means there is nothing to remove.
        Device device = DeviceList.getDevice(deviceAddInfo.getCid());
        if (device != null) {
            DeviceList.mList.remove(device);
        }
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        String cid = deviceAddInfo.getCid();
        ((DeviceSettingContract.Presenter) getPresenter()).loadDevice(cid);
        Device d = new Device();
        d.setCid(cid);
        String deviceName = deviceAddInfo.getDeviceName();
        // Example: a null or empty name from the add step gives the fixed name "IOT10210", and any
        // other name is kept as it is.
        d.setDeviceName(TextUtils.isEmpty(deviceName) ? "IOT10210" : deviceName);
        DeviceList.mList.add(d);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android runs onActivityResult before onResume, so after a rename this re-reads the
        // updated name. On first start it shows the name set in initData.
        Device d = DeviceList.getDevice(deviceAddInfo.getCid());
        if (d != null) {
            tvDeviceName.setText(d.getDeviceName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored, leaving the current time zone and name in
        // place.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 0:
                    timeZone = data.getStringExtra("time_zone");
                    tvTimeZone.setText(timeZone);
                    break;
                case 1: {
                    Device device = DeviceList.getDevice(deviceAddInfo.getCid());
                    if (device != null) {
                        String deviceNameModify = data.getStringExtra("deviceNameModify");
                        tvDeviceName.setText(deviceNameModify);
                        // Writing the name into the shared Device keeps it for onResume and for
                        // any other screen reading DeviceList.
                        device.setDeviceName(deviceNameModify);
                    }
                    break;
                }
                default:
            }
        }
    }

    @Override
    public void showTimeZoneSet() {
        returnToMainTab();
    }

    @Override
    public void onBackPressed() {
        // returnToMainTab has already started MainTabActivity and called finish() before the
        // default back handling runs.
        returnToMainTab();
        super.onBackPressed();
    }
}
