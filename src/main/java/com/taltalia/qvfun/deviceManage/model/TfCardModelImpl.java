/*
 * Starts TF card formatting, follows its progress and turns the card info from QvDeviceCore into a
 * status text for the screen. formatTfCard and the progress poll both read the card id that
 * getTfCardStatus stores on the Device. The poll works like the upgrade model: a one-second loop
 * on an io thread feeds the caller's emitter. On errors it is restarted after 500 ms, here within
 * a 30 s window.
 */
package com.taltalia.qvfun.deviceManage.model;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.deviceManage.contract.TfCardContract.TfCardModel;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class TfCardModelImpl extends BaseModel implements TfCardModel {
    /**
     * Start of the current run of retryable errors, or 0; each value from the inner poll resets
     * it, but, unlike the upgrade model, starting a new observation does not.
     */
    private long firstErrorTime;
    private long lastErrorTime = 0;

    @Override
    public Observable<Integer> formatTfCard(Device device) {
        // Uses the card id that getTfCardStatus stores on the Device when it finds a card with
        // status 4.
        return QvDeviceCore.getInstance().setDeviceTfCardFormat(device.parseQvDevice(), device.getTfCardId());
    }

    @Override
    public Observable<Integer> observeFormatProgress(final Device device) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                pollFormatProgress(emitter, device);
            }
        });
    }

    /**
     * The inner poll emits 100 while formatting goes on and completes on 101. The outer observer
     * does not forward those 100s; it only uses them to clear the error window.
     */
    private void pollFormatProgress(final ObservableEmitter<Integer> emitter, final Device device) {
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

                    process = QvDeviceCore.getInstance().getTfCardFormatProcess(device.parseQvDevice(), device.getTfCardId());
                    LogUtils.debug("process : " + process);
                    // Only 100 keeps polling; 101 ends the loop as success, and any other value is
                    // reported as an error code.
                    if (process == 100) {
                        emitter.onNext(process);
                    } else {
                        break;
                    }
                }
                if (process == 101) {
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
                firstErrorTime = 0;
            }

            @Override
            public void onError(Throwable e) {
                // A message made only of digits is treated as a status code and passed on at once.
                // Other errors, also one without a message, go into the retry window.
                if (e.getMessage() != null && TextUtils.isDigitsOnly(e.getMessage())) {
                    EmitterUtils.onError(emitter, e);
                    return;
                }
                if (firstErrorTime == 0) {
                    firstErrorTime = System.currentTimeMillis();
                }
                lastErrorTime = System.currentTimeMillis();
                // Example: the first retryable error comes at t=0, retries follow about every 1.5
                // s, and the first error after t=30 s is passed on.
                if (lastErrorTime - firstErrorTime > 30 * 1000) {
                    EmitterUtils.onError(emitter, e);
                    return;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                pollFormatProgress(emitter, device);
            }

            @Override
            public void onComplete() {
                // 101 is the only value the caller ever sees, sent just before completion, since
                // onNext above forwards nothing.
                emitter.onNext(101);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<String> getTfCardStatus(final Device device) {
        // observeOn comes before map, so the status text is built and delivered on the main
        // thread.
        return QvDeviceCore.getInstance().getDeviceTfCardInfo(device.parseQvDevice())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<QvDeviceTfCardInfo, String>() {
                    @Override
                    public String apply(QvDeviceTfCardInfo qvDeviceTfCardInfo) throws Exception {
                        if (qvDeviceTfCardInfo.isFormatting()) {
                            return App.getInstance().getString(R.string.key_device_manager_format_sd_formatting);
                        }
                        // Only the first card in the list counts; an empty list falls through to
                        // the no-card text.
                        List<QvDeviceTfCardInfo.Info> infoList = qvDeviceTfCardInfo.getInfoList();
                        if (infoList.size() > 0) {
                            QvDeviceTfCardInfo.Info info = infoList.get(0);
                            if (!info.isExist()) {
                                return App.getInstance().getString(R.string.key_device_manager_no_sd_card);
                            }
                            if (info.getStatus() == 1) {
                                return App.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
                            } else if (info.getStatus() == 4) {
                                // Stored here so formatTfCard and the format poll address this
                                // card.
                                device.setTfCardId(info.getId());
                                // Sets the process-wide default locale before DecimalFormat is
                                // built, so the separator is a dot; this changes the locale for
                                // the whole app, not only for this text.
                                Locale.setDefault(Locale.US);
                                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                                // Example: a total of 15000 and free space of 5000 give 14.6484375
                                // and 9.765625, shown as "9.77GB/14.65GB".
                                double total = info.getTotal() / 1024.0;
                                double used = (info.getTotal() - info.getFree()) / 1024.0;
                                return decimalFormat.format(used) + "GB/" + decimalFormat.format(total) + "GB";
                            } else {
                                return App.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
                            }
                        }
                        return App.getInstance().getString(R.string.key_device_manager_no_sd_card);
                    }
                });
    }
}
