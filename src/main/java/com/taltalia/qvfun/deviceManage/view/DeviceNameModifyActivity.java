/*
 * Lets the user edit a device's name. initData fills the field from the cached device. The title
 * bar back button hides the keyboard and closes the screen, and the right title button hands the
 * cid to the presenter's renameDevice. The clear icon empties the field, so the presenter then
 * reads an empty string.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.KeyboardUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.DeviceNameContract;
import com.taltalia.qvfun.deviceManage.presenter.DeviceNamePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

/**
 * Rename screen. The presenter reads the new name through getInputDeviceName and gets the device cid
 * from the right title button.
 */
public class DeviceNameModifyActivity extends TitlebarBaseActivity implements DeviceNameContract.DeviceNameView {

    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    private Device device;

    /**
     * Delegates to newPresenter, which passes this activity as both constructor arguments.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public DeviceNamePresenter newPresenter() {
        return new DeviceNamePresenter(this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getString(R.string.key_device_manager_modify_name), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed first so it is not left open after the screen goes away.
                KeyboardUtils.hideSoftInput(DeviceNameModifyActivity.this);
                finish();
            }
        });
        setRightImageButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device field is set by initData and must be set before this button can be
                // used.
                KeyboardUtils.hideSoftInput(DeviceNameModifyActivity.this);
                ((DeviceNamePresenter) getPresenter()).renameDevice(device.getCid());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_name_modify;
    }

    @Override
    public void setListener() {
        // Opens the soft keyboard on the name field through the app's own publico KeyboardUtils,
        // not the mvpart class imported above.
        com.taltalia.qvfun.publico.support.KeyboardUtils.showSoftInput(etDeviceName);
    }

    @Override
    public void initData() {
        // The intent must carry a Parcelable "device" extra. Only its cid is used; the field is
        // then replaced with DeviceList's entry for that cid, and that entry's name is shown.
        device = getIntent().getParcelableExtra("device");
        device = DeviceList.getDevice(device.getCid());
        etDeviceName.setText(device.getDeviceName());
    }

    @Override
    public String getInputDeviceName() {
        return etDeviceName.getText().toString();
    }

    @OnClick(R.id.iv_clear)
    public void onViewClicked() {
        // Clears only the text; nothing is sent until the right title button is pressed.
        etDeviceName.setText("");
    }

}
