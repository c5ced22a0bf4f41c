/*
 * Gets a CGI port for a cloud id from the native P2P layer and retries when that fails. It wraps
 * the work in a one-value Observable that runs on the io scheduler and delivers on the Android
 * main thread.
 */
package com.taltalia.qvfun.device.model;

import android.os.SystemClock;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.contract.DeviceSettingContract;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvplayer.jni.QvJniApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CgiPortModel extends BaseModel implements DeviceSettingContract.Model {

    private static final int RETRY_TIMES = 6;//获取cgi端口重试次数
    private static final int WAIT_TIME = 5000;//获取cgi端口重试间隔， 单位： 毫秒
    @Override
    public Observable<Integer> getCgiPort(final String cloudId) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Each attempt asks the native layer for a port, and -1 is the only value treated
                // as failure. The sleep also follows the sixth failure, so giving up takes 6 ×
                // 5000 ms = 30 s plus call time before onError.
                for (int i = 0; i < RETRY_TIMES; i++) {
                    int cgiPort ;
                    cgiPort = QvJniApi.addPortByP2P(cloudId, 1, 0);
                    LogUtils.info("第" + (i+1) + "次获取 CGI端口 = " + cgiPort);
                    if(cgiPort != -1) {
                        e.onNext(cgiPort);
                        e.onComplete();
                        return;
                    }
                    // Blocking sleep is acceptable here only because subscribeOn puts this loop on
                    // an io thread.
                    SystemClock.sleep(WAIT_TIME);//每次重试等待5s
                }
                EmitterUtils.onError(e, "获取CGI端口失败");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
