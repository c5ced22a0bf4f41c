/*
 * Reads a device's latest version into the Device object, starts an upgrade, and turns the core's
 * blocking progress query into a stream of percentages. observeUpgradeProgress returns a lazy
 * Observable, and each subscription runs pollUpgradeProgress. That method polls once a second on
 * an io thread and relays the values to the caller's emitter. When the inner poll fails it is
 * restarted after 500 ms, until errors have gone on for more than 60 s. The error window lives in
 * instance fields, so every poll made by one model instance shares it.
 */
package com.taltalia.qvfun.deviceManage.model;

import android.os.SystemClock;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.deviceManage.contract.DeviceUpgradeContract.DeviceUpgradeModel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class DeviceUpgradeModelImpl extends BaseModel implements DeviceUpgradeModel {
    /**
     * Start of the current run of errors, or 0 when there is none; each progress value and each
     * observeUpgradeProgress call reset it.
     */
    private long firstErrorTime;
    /**
     * Time of the most recent error, compared with firstErrorTime to decide when to give up.
     */
    private long lastErrorTime = 0;

    @Override
    public Observable<Integer> fetchLatestVersion(final Device device) {
        // Copies the version and release time into the given Device and emits 0, so callers read
        // the result from the Device and not from the emitted value.
        return QvDeviceCore.getInstance().getDeviceLatestVersion(device.parseQvDevice()).map(new Function<QvDeviceLatestVersionInfo, Integer>() {
            @Override
            public Integer apply(QvDeviceLatestVersionInfo qvDeviceLatestVersionInfo) throws Exception {
                device.setLatestVersion(qvDeviceLatestVersionInfo.getVersion());
                device.setLatestVersionReleaseTime(qvDeviceLatestVersionInfo.getReleaseTime());
                return 0;
            }
        });
    }

    @Override
    public Observable<Integer> observeUpgradeProgress(final Device device) {
        // The reset happens when this is called rather than on subscription, which gives each new
        // observation a fresh 60 s window.
        firstErrorTime = 0;
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                pollUpgradeProgress(emitter, device);
            }
        });
    }

    /**
     * Each call builds a new inner poll; onError calls this method again, so a retry is a fresh
     * poll that feeds the same outer emitter.
     */
    private void pollUpgradeProgress(final ObservableEmitter<Integer> emitter, final Device device) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int process = -1;
                while (true) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    process = QvDeviceCore.getInstance().getDeviceUpgradeDirectProcess(device.parseQvDevice());
                    LogUtils.debug("process : " + process);
                    // Values from 0 to 100 are progress and keep the loop going; any other value
                    // ends it, with -2 completing and every other value becoming an error code.
                    if (process >= 0 && process <= 100) {
                        emitter.onNext(process);
                    } else {
                        break;
                    }


                }
                if (process == -2) {
                    // Sleeps 60 s on the io thread first, so subscribers get onComplete a minute
                    // after the core reports -2.
                    SystemClock.sleep(60000);
                    emitter.onComplete();
                } else {
                    EmitterUtils.onError(emitter, process);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
                // Any progress clears the error window, so the 60 s limit counts only errors in a
                // row with no progress between them.
                firstErrorTime = 0;
                emitter.onNext(integer);
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the TF card poll, numeric codes are retried here too, until the gap since
                // the first error exceeds 60 s.
                if (firstErrorTime == 0) {
                    firstErrorTime = System.currentTimeMillis();
                }
                lastErrorTime = System.currentTimeMillis();
                // Example: the first error comes at t=0, and each retry waits 500 ms plus the
                // poll's 1 s sleep; the first error that arrives after t=60 s is passed on.
                if (lastErrorTime - firstErrorTime > 60 * 1000) {
                    EmitterUtils.onError(emitter, e);
                    return;
                }
                try {
                    // This pause blocks the io thread that delivered the error, because no
                    // observeOn is applied to the inner poll.
                    Thread.sleep(500);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                pollUpgradeProgress(emitter, device);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<Integer> startUpgrade(Device device) {
        return QvDeviceCore.getInstance().setDeviceUpgrade(device.parseQvDevice());
    }
}
