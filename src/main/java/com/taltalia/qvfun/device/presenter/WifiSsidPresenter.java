/*
 * Reads the current Wi-Fi SSID, logs it, and passes it to the view as the found device value.
 */
package com.taltalia.qvfun.device.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvfun.device.contract.DeviceSearchContract;
import com.taltalia.qvfun.publico.support.ActivityUtil;

/**
 * 扫描获取wifi名称
 *
 */
public class WifiSsidPresenter extends BasePresenter<DeviceSearchContract.Model, DeviceSearchContract.View>
        implements DeviceSearchContract.Presenter {

    public WifiSsidPresenter(DeviceSearchContract.Model model, DeviceSearchContract.View view) {
        super(model, view);
    }

    @Override
    public void startSearch() {
        String ssidString = ActivityUtil.getCurrentWifiSsid();
        LogUtils.info("wifi名称：" + ssidString);
        // Only the literal "<unknown ssid>" is replaced by an empty string; any other value, null
        // included, reaches the view unchanged.
        if ("<unknown ssid>".equals(ssidString)) {
            ssidString = "";
        }
        getView().showDeviceFound(ssidString);
    }
}
