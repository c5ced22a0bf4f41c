/*
 * Declares stepping through the add-device flow: the presenter moves to a step chosen by an int
 * flag, or to the next step, and the view launches the resulting intent. The model declares
 * nothing.
 */
package com.taltalia.qvfun.device.contract;

import android.content.Intent;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

public interface DeviceAddNavigationContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void goToStep(DeviceAddInfo info, int flag);

        void nextStep();
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void launchActivity(Intent intent);
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {

    }
}
