/*
 * Shows the TF card state of one device and formats the card through TfCardPresenter. initData
 * hands the DeviceList entry for the parcelled cid to loadTfCardStatus, and the presenter answers
 * through showTfCardState. The format button only opens a dialog; the format request is sent from
 * that dialog's confirm button.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.TfCardContract;
import com.taltalia.qvfun.deviceManage.model.TfCardModelImpl;
import com.taltalia.qvfun.deviceManage.presenter.TfCardPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** The TF card of a device: its state (used/total or what is wrong), and formatting it after a confirm. */
public class DeviceTfCardConfigActivity extends TitlebarBaseActivity implements TfCardContract.TfCardView {
    private TextView tvSdCardState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_tf_card_config;
    }

    @Override
    public MvpPresenter createPresenter() {
        // The presenter is built with this activity as its view, and the casts of getPresenter
        // below depend on this exact presenter type.
        return new TfCardPresenter(new TfCardModelImpl(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvSdCardState = findViewById(R.id.tv_sd_card_state);
        setTitleWithBack(getString(R.string.key_device_manager_sd_card), true);
        findViewById(R.id.bt_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog(DeviceTfCardConfigActivity.this);
                dialog.setMessage(getString(R.string.key_device_manager_format_confirm));
                dialog.setConfirmButton(getString(R.string.key_general_confirm), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The dialog is dismissed before the request is made. Without this
                        // confirm, no format request is sent.
                        dialog.dismiss();
                        ((TfCardPresenter) getPresenter()).formatTfCard();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void initData() {
        // Only the cid is read from the parcelled copy, so the presenter works on the shared
        // DeviceList instance.
        Device parcelled = getIntent().getParcelableExtra("device");
        ((TfCardPresenter) getPresenter()).loadTfCardStatus(DeviceList.getDevice(parcelled.getCid()));
    }

    @Override
    public void showTfCardState(String state) {
        tvSdCardState.setText(state);
    }
}
