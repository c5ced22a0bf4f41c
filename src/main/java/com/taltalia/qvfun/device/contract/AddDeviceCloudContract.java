package com.taltalia.qvfun.device.contract;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

/**
 * MVP contract for adding a cloud device, optionally with wifi credentials, with an entry point
 * for retrying.
 */
public interface AddDeviceCloudContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void start();
        void addCloudDevice(DeviceAddInfo info);
        void addCloudDeviceWithAuth(DeviceAddInfo info, String ssid, String pwd);
        void retry();
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showLoading2();
        void hideLoading2();
        void showDeviceOnline();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        void prepareLogin();
        void startVoiceConfig(String ssid, String password, LoginCallback callback);
    }

    /**
     * Passed to Model.startVoiceConfig. onFinished carries no result, so the outcome must be checked
     * elsewhere.
     */
    interface LoginCallback {
        void onFinished();
    }
}
