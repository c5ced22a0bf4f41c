/*
 * Pairs a PairingContract model and view through BasePresenter; only the constructor is defined,
 * so no further behaviour is added.
 */
package com.taltalia.qvfun.device.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.device.contract.PairingContract;

public class DeviceEmptyPresenter extends BasePresenter<PairingContract.Model, PairingContract.View>
        implements PairingContract.Presenter {

    public DeviceEmptyPresenter(PairingContract.Model model, PairingContract.View view) {
        super(model, view);
    }
}
