/*
 * Declares binding a device, with a cancel call, and a view that shows either bound or failed. The
 * model has a wifi variant and a non-wifi variant, each emitting a Boolean.
 */
package com.taltalia.qvfun.device.contract;

import android.content.Context;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

public interface DeviceBindContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void bindDevice(DeviceAddInfo info);
        void cancelBind();
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showBound();
        void showBindFailed();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        Observable<Boolean> bindWithWifi(Context context, DeviceAddInfo info);

        Observable<Boolean> bindWithoutWifi(Context context, DeviceAddInfo info);
    }
}
