/*
 * Marker contract for a device wizard screen: the presenter, view and model declare nothing beyond
 * their base types.
 */
package com.taltalia.qvfun.device.contract;

public interface DeviceWizardContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {

    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {

    }

    interface Model extends com.velvelix.mvpart.mvp.Model {

    }
}
