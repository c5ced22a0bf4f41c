/*
 * Shows the QR code built from the device info and from the Wi-Fi name and password chosen on the
 * previous screen. initData reads the "result", "add_ssid" and "add_password" extras and asks the
 * presenter to generate the code, which comes back through showQrCode. Tapping Save asks the
 * presenter to prepare the code, and its showSaveSuccess callback moves on to
 * DeviceAddConfigActivity with the same info.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.QrCodeContract;
import com.taltalia.qvfun.device.model.QrCodeDeviceModel;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.presenter.DeviceQrCodePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class DeviceAddQRCodeActivity extends TitlebarBaseActivity implements QrCodeContract.View{

    @BindView(R.id.iv_device_add_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.bt_device_add_qr_save)
    Button btSave;
    /**
     * Read in initData and reused both for prepareQrCode and for the extra handed to the config
     * screen.
     */
    private DeviceAddInfo deviceAddInfo;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_qrcode;
    }

    @OnClick({R.id.bt_device_add_qr_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_device_add_qr_save:
                ((QrCodeContract.Presenter) getPresenter()).prepareQrCode(deviceAddInfo);
                break;
        }
    }

    public QrCodeContract.Presenter newPresenter() {
        return new DeviceQrCodePresenter(new QrCodeDeviceModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_add_device_qr_code));
    }

    @Override
    public void setListener() {
        initTitlebarListener();
    }

    @Override
    public void initData() {
        deviceAddInfo = getIntent().getParcelableExtra("result");
        String ssid = getIntent().getStringExtra("add_ssid");
        String password = getIntent().getStringExtra("add_password");
        ((QrCodeContract.Presenter) getPresenter()).generateQrCode(deviceAddInfo, ssid, password);
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        // The presenter calls this with the generated bitmap. Until then the ImageView shows
        // whatever the layout sets.
        ivQrCode.setImageBitmap(bitmap);
    }

    @Override
    public void showSaveSuccess() {
        Intent intent = new Intent(this, DeviceAddConfigActivity.class);
        intent.putExtra("result", deviceAddInfo);
        startActivity(intent);
        // Closing here means this screen is not kept under the config screen.
        finish();
    }
}
