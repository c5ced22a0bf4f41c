package com.taltalia.qvfun.device.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvfun.device.contract.AddDeviceCloudContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import voice.StringEncoder;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * Sends the SSID and password to a device as sound. There is one player at a time, stopped after
 * 20 s or by stopVoiceConfig.
 */
public class VoiceWifiModel extends BaseModel implements AddDeviceCloudContract.Model {

    private VoicePlayer player;
    private CompositeDisposable disposables = new CompositeDisposable();

    static {
        // Runs once when the class loads. The native library and the UTF-8 string encoder must be
        // in place before any player is created.
        System.loadLibrary("voiceRecog");
        DataEncoder.setStringEncoder(new StringEncoder() {
            @Override
            public byte[] string2Bytes(String str) {
                byte[] bytes = null;
                try {
                    // UTF-8 is tried first. The default-charset fallback runs only if that charset
                    // name is rejected.
                    bytes = str.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(bytes == null) {
                    bytes = str.getBytes();
                }
                return bytes;
            }

            @Override
            public String bytes2String(byte[] raw, int offset, int count) {
                String str = null;
                try {
                    str = new String(raw, offset, count, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(str == null) {
                    str = new String(raw, offset, count);
                }
                return str;
            }
        });
    }

    @Override
    public void startVoiceConfig(String ssid, String password, AddDeviceCloudContract.VoiceConfigCallback callback) {
        // The existing player is reused while set. stopVoiceConfig nulls it, so the next call builds
        // a fresh one with the same frequencies.
        if (player == null) {
            createPlayer();
        }
        byte[] data = DataEncoder.encodeSSIDWiFi(ssid, password);
        player.play(data, 999, 500);
        // 20秒后停止播放
        Observable.timer(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The timer is kept so that stopVoiceConfig can cancel it when playback is
                        // stopped early.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTimeout(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // On timeout, playback stops first and then the callback runs on the main
                    // thread. callback may be null.
                    public void onTimeout(Long tick) {
                        LogUtils.info("声波配置超时, 停止播放");
                        stopVoiceConfig();
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
    }

    @Override
    public void stopVoiceConfig() {
        // Returns early when there is no player or it has already stopped. Otherwise pending
        // timers are cancelled before the stop.
        if (player == null || player.isStopped()) {
            return;
        }
        disposables.clear();
        player.stop();
        player = null;
    }

    private void createPlayer() {
        /* 在对应的range内选择19个频率，这里使用了等跨度的频率分配方案 */
        int[] freqs = new int[19];
        for (int i = 0; i < freqs.length; i++) {
            // Nineteen evenly spaced frequencies: 4000, 4150, … up to 4000 + 18 × 150 = 6700.
            freqs[i] = 4000 + i * 150;
        }
        player = new VoicePlayer();
        player.setFreqs(freqs);
    }
}
