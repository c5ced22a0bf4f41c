/*
 * The view receives device state through one setter per item, plus calls to reload, open dialogs
 * and leave for the main screen. The model answers through Observables: an Integer for flip, video
 * switch and unbind, and a Device for info loading and upgrade polling. The presenter side is
 * DeviceConfigPresenterContract in the config package.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;

import io.reactivex.Observable;

/** The settings screen of one device (DeviceConfigActivity, DeviceConfigPresenter, DeviceInfoModel). */
public interface DeviceConfigContract {

    interface DeviceConfigView extends BaseView {
        void reloadDevice();

        void setScreenFlipState(boolean screenFlipState);

        void setVideoSwitchState(boolean bLock);

        void setSdCardState(String state);

        void setDeviceName(String name);

        void setUpgradeDevice(boolean isUpgraderDevice);

        void navigateToMain();

        void setMotionDetectionState(boolean value);

        void setUpgradeStatus(int upgradeStatus);

        void setTimeZone(String timeZone);

        void setVideoProgramState(int videoProgram);

        void setVideoProgramVisible(boolean isVisible);

        void showPasswordDialog();

        void setCurrentTime(String currentTimeInfo);

        void showPasswordInputDialog();
    }

    interface DeviceConfigModel extends Model {
        Observable<Integer> setScreenFlip(Device device, int state);

        Observable<Integer> setVideoSwitch(Device device, int state);

        Observable<Integer> unbindDevice(Device device);

        Observable<Device> pollUpgradeStatus(Device device);

        Observable<Device> loadDeviceInfo(Device device);
    }
}
