/*
 * The view supplies the typed name. The model renames by cid and answers with an Integer
 * Observable. The presenter side is DeviceNamePresenterContract.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;

import io.reactivex.Observable;

/** Renaming a device (DeviceNameModifyActivity, DeviceNamePresenter, DeviceNameModel). */
public interface DeviceNameContract {

    interface DeviceNameView extends BaseView {
        String getInputDeviceName();
    }

    interface DeviceNameModel extends Model {
        Observable<Integer> renameDevice(String cid, String name);
    }
}
