/*
 * Renames one device chosen by id, taking the new name from the view. Stand-alone devices without
 * a server binding are renamed and saved locally. All others go through the model and change their
 * name only after errCode 0. Both success paths return the new name to the calling activity as a
 * result extra and finish it.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import android.app.Activity;
import android.content.Intent;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.DeviceNameContract;
import com.taltalia.qvfun.deviceManage.contract.name.DeviceNamePresenterContract;
import com.taltalia.qvfun.deviceManage.model.DeviceNameModel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DeviceNamePresenter extends BasePresenter<DeviceNameContract.DeviceNameModel, DeviceNameContract.DeviceNameView> implements DeviceNamePresenterContract {

    /**
     * Used to read localized strings and to set the result and finish on success.
     */
    private Activity activity;

    public DeviceNamePresenter(Activity activity, DeviceNameContract.DeviceNameView view) {
        super(new DeviceNameModel(), view);
        this.activity = activity;
    }

    @Override
    public void renameDevice(final String deviceId) {
        final String deviceName = getView().getInputDeviceName();
        // An empty name returns silently, with no message or request.
        if (deviceName.length() == 0) {
            return;
        }
        // Taken from the shared device list and used without a null check, so the id must be known
        // to DeviceList.
        final Device device = DeviceList.getDevice(deviceId);
        // a stand-alone device that is not bound to the server is renamed locally only
        if (device.getConnectMode() != 1 || device.isBingToSever()) {
            getView().showLoading();
            getModel().renameDevice(deviceId, deviceName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Integer errCode) {
                            onRenameResult(errCode);
                        }

                        private void onRenameResult(Integer errCode) {
                            getView().hideLoading();
                            if (errCode == 0) {
                                // Updates the listed device's name in memory; this branch does not
                                // call save.
                                device.setDeviceName(deviceName);
                                getView().showMessage(activity.getString(R.string.key_me_modify_success));
                                Intent intent = new Intent();
                                // The caller reads the new name from the extra keyed
                                // "deviceNameModify".
                                intent.putExtra("deviceNameModify", deviceName);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            } else {
                                getView().showMessage(activity.getString(R.string.key_me_modify_fail));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            getView().showMessage(activity.getString(R.string.key_me_modify_fail));
                            getView().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Renamed and saved locally with no request. The same result extra is then returned as
            // on the remote path.
            device.setDeviceName(deviceName);
            device.save();
            getView().showMessage(activity.getString(R.string.key_me_modify_success));
            Intent intent = new Intent();
            intent.putExtra("deviceNameModify", deviceName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
