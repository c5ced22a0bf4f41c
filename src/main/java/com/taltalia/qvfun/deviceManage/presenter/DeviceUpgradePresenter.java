/*
 * Presenter that shows a device's current and latest firmware versions and then runs an upgrade
 * while reporting its progress. loadVersion stores the device in a field that startUpgrade reads,
 * so loadVersion must run first. Both methods add their subscriptions to the inherited disposables
 * and switch to the main thread before touching the view. startUpgrade chains the start request
 * into a progress stream and records the outcome in the device's upgrade status: 2 while running,
 * 4 on failure, 0 once complete.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.DeviceUpgradeContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BasePresenter;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

/** Upgrades one device's firmware to the latest version. loadVersion must run first. */
public class DeviceUpgradePresenter extends BasePresenter<DeviceUpgradeContract.DeviceUpgradeModel, DeviceUpgradeContract.DeviceUpgradeView>
        implements DeviceUpgradeContract.DeviceUpgradePresenterContract {
    /**
     * Set by loadVersion and read by startUpgrade; null until loadVersion has run.
     */
    private Device device;

    public DeviceUpgradePresenter(DeviceUpgradeContract.DeviceUpgradeModel model, DeviceUpgradeContract.DeviceUpgradeView view) {
        super(model, view);
    }

    @Override
    public void loadVersion(final Device device) {
        this.device = device;
        // Shown from the device's stored fields before the fetch answers.
        getView().showVersions(device.getCurrentVersion(), device.getLatestVersion(), device.getLatestVersionReleaseTime());
        disposables.add(getModel().fetchLatestVersion(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer errCode) {
                        // The emitted code is ignored; the same three device fields are read and
                        // shown again once the fetch emits.
                        getView().showVersions(device.getCurrentVersion(), device.getLatestVersion(), device.getLatestVersionReleaseTime());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showMessage(context.getString(R.string.key_device_manager_upgrade_fail) + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** Shows the progress; once the device is back, it runs the latest version (upgrade status 0). */
    @Override
    public void startUpgrade() {
        disposables.add(getModel().startUpgrade(device)
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer errCode) {
                        // The start request's code is ignored: each emission switches to the
                        // progress stream, whose values reach onNext and whose completion ends the
                        // upgrade.
                        return getModel().observeUpgradeProgress(device);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onStart() {
                        // onStart runs when the chain is subscribed, before the start request
                        // answers, so the status and a zero bar are set at once.
                        device.setUpgradeStatus(2);
                        getView().showUpgradeProgress(0);
                    }

                    @Override
                    public void onNext(Integer progress) {
                        getView().showUpgradeProgress(progress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        device.setUpgradeStatus(4);
                        getView().showMessage(context.getString(R.string.key_device_manager_upgrade_fail) + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The current version is copied from the latest version on the device
                        // object only when the progress stream completes.
                        device.setCurrentVersion(device.getLatestVersion());
                        device.setUpgradeStatus(0);
                        getView().onUpgradeFinished();
                    }
                }));
    }
}
