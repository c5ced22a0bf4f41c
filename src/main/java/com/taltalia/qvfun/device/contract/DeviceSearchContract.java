/*
 * Declares a search screen: the presenter starts the search, and the view is told the name of a
 * found device.
 */
package com.taltalia.qvfun.device.contract;

public interface DeviceSearchContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void startSearch();
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showDeviceFound(String deviceName);
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {

    }
}
