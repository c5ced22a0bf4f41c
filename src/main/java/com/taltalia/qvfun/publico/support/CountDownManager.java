/*
 * Runs two independent one-per-second countdowns, one for registration and one for password reset,
 * held in a single shared instance so their state outlives any one screen. A start call subscribes
 * an Observable whose worker sleeps and decrements the seconds field on an io thread, while the
 * listener receives each value on the main thread. Stop calls only clear the running flag and the
 * seconds; the worker notices at its next check and completes, and completion or error also resets
 * both fields. The two sides share only totalSeconds.
 */
package com.taltalia.qvfun.publico.support;

import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CountDownManager {
    private OnCountDownListener registListener;
    private OnCountDownListener resetPwdListener;
    /**
     * Running flags are set in onSubscribe and cleared by stop, completion or error; while one is
     * set, the matching start call returns at once.
     */
    private boolean registRunning = false;
    private boolean resetPwdRunning = false;
    private Disposable registDisposable;
    private Disposable resetPwdDisposable;
    /**
     * Remaining seconds of each countdown, decremented on the io worker and reset to 0 by the stop
     * methods and by the completion and error callbacks.
     */
    public int registSeconds = 0;
    public int resetPwdSeconds = 0;

    //获取验证码的时间间隔，单位为秒,两分钟
    public int totalSeconds = 120;

    public interface OnCountDownListener {
        void onTick(int seconds);
    }

    private CountDownManager() {
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private final static CountDownManager instance = new CountDownManager();
    }

    public static CountDownManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setOnRegistCountDownTimeListener(OnCountDownListener onRegistCountDownTimeListener) {
        this.registListener = onRegistCountDownTimeListener;
    }

    public void setOnResetPwdCountDownTimeListener(OnCountDownListener onResetPwdCountDownTimeListener) {
        this.resetPwdListener = onResetPwdCountDownTimeListener;
    }

    /**
     * Starts the registration countdown unless one is running. With totalSeconds at 120 the
     * listener gets 119, 118 and so on down to 0, one value per second, and then completion clears
     * the state.
     */
    public void startRegistCountDown() {
        if (registRunning) return;

        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        // This runs on an io thread because of subscribeOn.
                        // A positive leftover resumes from that value; otherwise the countdown
                        // starts at totalSeconds.
                        if (registSeconds <= 0) {
                            registSeconds = totalSeconds;
                        }

                        // The running flag is checked before each sleep, so a stop ends the loop
                        // within about one more second.
                        while (registRunning && registSeconds > 0) {
                            SystemClock.sleep(1000L);
                            // A run that a later start has replaced leaves the count to it.
                            if (emitter.isDisposed()) break;
                            registSeconds--;
                            // A stop during the sleep suppresses this value, so the listener sees
                            // no tick after stopping.
                            if (registRunning)
                                emitter.onNext(registSeconds);
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // This runs on the subscribing thread before the worker starts, so a second
                        // start is ignored at once, and a run still sleeping after a stop is ended.
                        // Each start resets to 0, and the worker then loads totalSeconds.
                        if (registDisposable != null) registDisposable.dispose();
                        registDisposable = d;
                        registRunning = true;
                        registSeconds = 0;
                    }

                    @Override
                    public void onNext(@NonNull Integer seconds) {
                        if (registListener != null) {
                            // The flag is read again on the main thread because a stop can land
                            // between emission and delivery; the listener then gets 0 instead of a
                            // stale count.
                            if (!registRunning) {
                                registSeconds = 0;
                                registListener.onTick(0);
                            } else {
                                registListener.onTick(seconds);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        registRunning = false;
                        registSeconds = 0;
                    }

                    @Override
                    public void onComplete() {
                        registRunning = false;
                        registSeconds = 0;
                    }
                });
    }

    /**
     * Only flags the countdown as stopped; the worker thread ends on its own, and the disposable
     * stays in place until the next start disposes it.
     */
    public void stopRegistCountDown() {
        registRunning = false;
        registSeconds = 0;
    }

    public void stopResetPwdCountDown() {
        resetPwdRunning = false;
        resetPwdSeconds = 0;
    }

    /**
     * Same flow as the registration countdown, but using the reset-password flag, seconds,
     * disposable and listener, so the two never block or cancel each other.
     */
    public void startResetPwdCountDown() {
        if (resetPwdRunning) return;

        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        if (resetPwdSeconds <= 0) {
                            resetPwdSeconds = totalSeconds;
                        }

                        // The loop ends when stopped or when the count reaches 0; the sleep comes
                        // first, so each value appears one second after the one before it.
                        while (resetPwdRunning && resetPwdSeconds > 0) {
                            SystemClock.sleep(1000L);
                            if (emitter.isDisposed()) break;
                            resetPwdSeconds--;
                            if (resetPwdRunning)
                                emitter.onNext(resetPwdSeconds);
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Runs on the calling thread before the worker is scheduled, ending any
                        // previous run and setting the flag at once so that a quick second start
                        // returns early.
                        if (resetPwdDisposable != null) resetPwdDisposable.dispose();
                        resetPwdDisposable = d;
                        resetPwdRunning = true;
                        resetPwdSeconds = 0;
                    }

                    @Override
                    public void onNext(@NonNull Integer seconds) {
                        if (resetPwdListener != null) {
                            // A value delivered after a stop is replaced with 0, so the screen
                            // does not show a stale count.
                            if (!resetPwdRunning) {
                                resetPwdSeconds = 0;
                                resetPwdListener.onTick(0);
                            } else {
                                resetPwdListener.onTick(seconds);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        resetPwdRunning = false;
                        resetPwdSeconds = 0;
                    }

                    @Override
                    public void onComplete() {
                        resetPwdRunning = false;
                        resetPwdSeconds = 0;
                    }
                });
    }
}
