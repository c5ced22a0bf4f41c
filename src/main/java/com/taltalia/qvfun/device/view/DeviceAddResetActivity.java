/*
 * Asks the user to reset the device before adding it. initData passes the incoming DeviceAddInfo
 * to the presenter's goToStep with step -1, and Next calls nextStep. The presenter opens the
 * following screen by handing an Intent back through launchActivity. The "not reset" link opens
 * DeviceAddResetHintActivity, which returns here when it finishes.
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
import com.taltalia.qvfun.device.contract.DeviceAddNavigationContract;
import com.taltalia.qvfun.device.model.DeviceAddNavigationModel;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.presenter.DeviceAddWayPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class DeviceAddResetActivity extends TitlebarBaseActivity implements DeviceAddNavigationContract.View {
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_not_reset)
    TextView tvNotReset;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset;
    }

    @OnClick({R.id.bt_next, R.id.tv_not_reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                ((DeviceAddNavigationContract.Presenter) getPresenter()).nextStep();
                break;
            case R.id.tv_not_reset:
                Intent intent = new Intent(this, DeviceAddResetHintActivity.class);
                // This screen stays open underneath, so finishing the hint screen comes back here.
                startActivity(intent);
                break;
        }
    }

    public DeviceAddNavigationContract.Presenter newPresenter() {
        return new DeviceAddWayPresenter(new DeviceAddNavigationModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_add_device_initializer));
    }

    @Override
    public void setListener() {
        initTitlebarListener();
    }

    @Override
    public void initData() {
        DeviceAddInfo deviceAddInfo = getIntent().getParcelableExtra("result");
        ((DeviceAddNavigationContract.Presenter) getPresenter()).goToStep(deviceAddInfo, -1);
    }

    @Override
    public void launchActivity(Intent intent) {
        // Started without finish(), so this screen stays on the back stack behind the next step.
        startActivity(intent);
    }
}
