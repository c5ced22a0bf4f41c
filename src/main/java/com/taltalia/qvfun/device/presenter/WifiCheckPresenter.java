/*
 * Checks that the phone is on the wifi named expectedSsid. It then either tells the view it is
 * connected or shows the connect-to-specified-wifi message. It runs synchronously on the caller's
 * thread and does not use its model.
 */
package com.taltalia.qvfun.device.presenter;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.device.contract.WifiCheckContract;
import com.taltalia.qvfun.publico.support.ActivityUtil;

public class WifiCheckPresenter extends com.velvelix.mvpart.mvp.BasePresenter<WifiCheckContract.Model, WifiCheckContract.View> implements WifiCheckContract.Presenter {
    public WifiCheckPresenter(WifiCheckContract.Model model, WifiCheckContract.View view) {
        super(model, view);
    }

    @Override
    public void checkWifi(String expectedSsid) {
        if (ActivityUtil.isConnectedToWifi(expectedSsid)) {
            getView().onWifiConnected();
        } else {
            getView().showMessage(R.string.key_add_device_connect_specified_wifi);
        }
    }
}
