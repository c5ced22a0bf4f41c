/*
 * Holds the device info chosen on the previous screen. On the next step it caches the current
 * Wi-Fi SSID in the shared static WifiCache.ssid, then opens DeviceAddWayActivity with that info.
 * goToStep must run before nextStep, because nextStep reads the info that goToStep stored.
 */
package com.taltalia.qvfun.device.presenter;

import android.content.Intent;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.device.contract.DeviceAddNavigationContract;
import com.taltalia.qvfun.device.model.WifiCache;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.view.DeviceAddWayActivity;
import com.taltalia.qvfun.publico.support.ActivityUtil;

/**
 *  添加设备方式
 */
public class DeviceAddWayPresenter extends BasePresenter<DeviceAddNavigationContract.Model, DeviceAddNavigationContract.View>
        implements DeviceAddNavigationContract.Presenter {
    private DeviceAddInfo deviceAddInfo;
    private int addWay;

    public DeviceAddWayPresenter(DeviceAddNavigationContract.Model model, DeviceAddNavigationContract.View view) {
        super(model, view);
    }

    @Override
    public void goToStep(final DeviceAddInfo info, final int way) {
        this.deviceAddInfo = info;
        this.addWay = way;
    }

    /**
     * Remembers the current Wi-Fi SSID and launches DeviceAddWayActivity
     */
    @Override
    public void nextStep() {
        WifiCache.ssid = ActivityUtil.getCurrentWifiSsid();
        Intent intent = new Intent(context, DeviceAddWayActivity.class);
        // The info is passed under the extra key "result", so whatever reads it from the intent
        // has to use that same key.
        intent.putExtra("result", deviceAddInfo);
        getView().launchActivity(intent);
    }
}
