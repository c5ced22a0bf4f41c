/*
 * Reads the device's current Wi-Fi SSID through ActivityUtil, logs it, and passes it unchanged to
 * the view as the scan result.
 */
package com.taltalia.qvfun.device.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvfun.device.contract.QrScanContract;
import com.taltalia.qvfun.publico.support.ActivityUtil;

/**
 * 扫描获取wifi名称
 *
 */
public class WifiNamePresenter extends BasePresenter<QrScanContract.Model, QrScanContract.View>
        implements QrScanContract.Presenter {

    public WifiNamePresenter(QrScanContract.Model model, QrScanContract.View view) {
        super(model, view);
    }

    @Override
    public void startScan() {
        // Read synchronously on the calling thread each time startScan runs.
        String wifiSsid = ActivityUtil.getCurrentWifiSsid();
        LogUtils.info("wifi名称：" + wifiSsid);
        getView().showScanResult(wifiSsid);
    }
}
