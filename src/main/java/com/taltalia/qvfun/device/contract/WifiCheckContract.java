/*
 * Declares a check that the phone is on an expected wifi network; the view is told only about
 * success.
 */
package com.taltalia.qvfun.device.contract;

public interface WifiCheckContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void checkWifi(String expectedSsid);
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void onWifiConnected();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
    }
}
