package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

import io.reactivex.Observable;

/** Firmware upgrade (DeviceUpgradeActivity, DeviceUpgradePresenter, DeviceUpgradeModelImpl). */
public interface DeviceUpgradeContract {

    interface DeviceUpgradeView extends BaseView {
        void showVersions(String currentVersion, String latestVersion, String latestReleaseTime);

        /** 0 to 100. */
        void showUpgradeProgress(int progress);

        void onUpgradeFinished();
    }

    interface DeviceUpgradePresenterContract extends MvpPresenter {
        void loadVersion(Device device);

        void startUpgrade();
    }

    interface DeviceUpgradeModel extends Model {
        /** Fills the device's latest version and its release time. */
        Observable<Integer> fetchLatestVersion(Device device);

        /** The progress 0 to 100; completes once the device has restarted with the new firmware. */
        Observable<Integer> observeUpgradeProgress(Device device);

        Observable<Integer> startUpgrade(Device device);
    }
}
