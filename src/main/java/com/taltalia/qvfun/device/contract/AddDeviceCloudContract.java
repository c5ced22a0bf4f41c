package com.taltalia.qvfun.device.contract;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

/**
 * MVP contract for adding a cloud device, optionally with wifi credentials, with an entry point
 * for stopping.
 */
public interface AddDeviceCloudContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void start();
        void addCloudDevice(DeviceAddInfo info);
        void addCloudDeviceWithAuth(DeviceAddInfo info, String ssid, String pwd);
        void stop();
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showVoiceFinished();
        void hideLoading2();
        void showDeviceOnline();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        void stopVoiceConfig();
        void startVoiceConfig(String ssid, String password, VoiceConfigCallback callback);
    }

    /**
     * Passed to Model.startVoiceConfig. onFinished carries no result, so the outcome must be checked
     * elsewhere.
     */
    interface VoiceConfigCallback {
        void onFinished();
    }
}
