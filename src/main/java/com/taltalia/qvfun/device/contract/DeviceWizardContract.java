package com.taltalia.qvfun.device.contract;

/**
 * Empty MVP contract. All three roles carry only their base interfaces.
 */
public interface DeviceWizardContract {
    interface Presenter extends com.velvelix.mvpart.a.d {

    }

    interface View2 extends com.velvelix.mvpart.a.e {

    }

    interface Model extends com.velvelix.mvpart.a.c {

    }
}
