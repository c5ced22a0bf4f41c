package com.taltalia.qvfun.share.contract;

/**
 * The list of the user's own devices to manage their shares; it needs nothing from a presenter.
 */
public interface MySharedDeviceContract {
}
