package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

/**
 * How preview talks with the device: voice mode (one way at a time, talkSingleMode) or phone mode
 * (both ways at once). The choice is saved at once.
 */
public class DeviceTalkModeActivity extends TitlebarBaseActivity {
    private RadioGroup rgTalkMode;
    private Device device;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_talk_mode;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rgTalkMode = findViewById(R.id.rg_talk_mode);
        setTitleWithBack(getString(R.string.key_device_manager_talk_mode), true);
    }

    @Override
    public void initData() {
        device = DeviceList.getDevice(getIntent().getStringExtra("deviceId"));
        rgTalkMode.check(device.isTalkSingleMode() ? R.id.rb_voice_mode : R.id.rb_phone_mode);
        rgTalkMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                device.setTalkSingleMode(checkedId == R.id.rb_voice_mode);
                device.save();
            }
        });
    }
}
