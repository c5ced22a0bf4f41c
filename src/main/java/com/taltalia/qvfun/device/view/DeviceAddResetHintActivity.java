/*
 * Hint screen opened from the reset step when the device has not been reset. Its only action, the
 * reset-success button, finishes the screen and goes back to DeviceAddResetActivity. A
 * DeviceBasePresenter with a DeviceWizardModel is created for it.
 */
package com.taltalia.qvfun.device.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.DeviceWizardContract;
import com.taltalia.qvfun.device.model.DeviceWizardModel;
import com.taltalia.qvfun.device.presenter.DeviceBasePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class DeviceAddResetHintActivity extends TitlebarBaseActivity implements DeviceWizardContract.View{
    @BindView(R.id.bt_reset_success)
    Button btResetSuccess;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset_hint;
    }

    @OnClick(R.id.bt_reset_success)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset_success:
                // Only closes this screen and passes nothing back to the reset screen.
                finish();
                break;
        }
    }

    public DeviceWizardContract.Presenter newPresenter() {
        return new DeviceBasePresenter(new DeviceWizardModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_add_device_reset));
    }

    @Override
    public void setListener() {
        initTitlebarListener();
    }

    /**
     * No data is loaded, because the screen needs nothing from the intent.
     */
    @Override
    public void initData() {

    }

}
