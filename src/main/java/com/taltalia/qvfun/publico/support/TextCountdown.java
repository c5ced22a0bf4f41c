/*
 * Counts a TextView down from a set number of seconds, writing each value on the main thread and
 * calling an optional listener when it reaches 0. setSeconds must come before start, which
 * restarts any running count. release stops the count and drops the view, after which start does
 * nothing.
 */
package com.taltalia.qvfun.publico.support;

import android.widget.TextView;

import com.velvelix.mvpart.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TextCountdown {

    private TextView textView;
    private int seconds;
    private int remainingSeconds;
    private Disposable disposable;
    private OnCountdownFinishListener finishListener;

    public TextCountdown(TextView textView) {
        this.textView = textView;
    }

    public void setFinishListener(OnCountdownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void start() {
        dispose();
        // The configured value is copied, so a restart begins again from the full count.
        remainingSeconds = seconds;

        if (textView == null) {
            dispose();
            return;
        }

        textView.setText(String.valueOf(remainingSeconds));

        // interval first fires one second after subscribing, so with seconds at 3 the view shows
        // 3, then 2, 1 and 0, and the listener runs on the 0 tick. With seconds at 0, the first
        // tick shows -1 and finishes.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored here so that dispose and the next start can cancel this run.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtils.info("time = " + remainingSeconds);

                        if (textView == null) {
                            dispose();
                        }

                        remainingSeconds -= 1;
                        textView.setText(String.valueOf(remainingSeconds));

                        // The interval never completes on its own, so it is disposed here to stop
                        // further ticks.
                        if (remainingSeconds <= 0) {
                            dispose();
                            if (finishListener != null) {
                                finishListener.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void release() {
        dispose();
        textView = null;
    }

    public interface OnCountdownFinishListener {

        void onFinish();

    }
}
