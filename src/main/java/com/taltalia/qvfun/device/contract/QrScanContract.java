/*
 * Declares a scan screen: the presenter starts scanning and the view receives the result as a
 * string; the model is empty.
 */
package com.taltalia.qvfun.device.contract;

public interface QrScanContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void startScan();
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showScanResult(String result);
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
    }
}
