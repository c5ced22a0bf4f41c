/*
 * Binds a DeviceWizardContract model and view to the BasePresenter plumbing; only a constructor is
 * defined, so it adds no behaviour of its own.
 */
package com.taltalia.qvfun.device.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.device.contract.DeviceWizardContract;

public class DeviceBasePresenter extends BasePresenter<DeviceWizardContract.Model, DeviceWizardContract.View>
        implements DeviceWizardContract.Presenter {

    public DeviceBasePresenter(DeviceWizardContract.Model model, DeviceWizardContract.View view) {
        super(model, view);
    }
}
