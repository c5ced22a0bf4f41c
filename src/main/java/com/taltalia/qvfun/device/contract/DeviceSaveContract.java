/*
 * Declares saving an added device: one presenter call, a view that confirms the save, and a model
 * with wifi and non-wifi variants that each emit a Boolean.
 */
package com.taltalia.qvfun.device.contract;

import android.content.Context;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

public interface DeviceSaveContract {
    interface Presenter extends com.velvelix.mvpart.mvp.MvpPresenter {
        void saveDevice(DeviceAddInfo info);
    }

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showSaved();
    }

    interface Model extends com.velvelix.mvpart.mvp.Model {
        Observable<Boolean> saveWithWifi(Context context, DeviceAddInfo info);

        Observable<Boolean> saveWithoutWifi(Context context, DeviceAddInfo info);
    }
}
