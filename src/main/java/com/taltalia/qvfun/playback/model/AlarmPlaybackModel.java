/*
 * Backs alarm playback with two jobs: deleting alarm messages through the alarm service, and
 * reading a player window's state and time from the shared PlaybackVideoPlayer. Deletion runs on
 * an RxJava io thread and reports on the Android main thread through a DeleteCallback. init must
 * run before the player getters, because it fetches the player singleton.
 */
package com.taltalia.qvfun.playback.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.HttpException;

public class AlarmPlaybackModel extends BaseModel implements PlaybackContract.PlaybackModel {
    private PlaybackVideoPlayer player;

    @Override
    public void init() {
        super.init();
        player = PlaybackVideoPlayer.getInstance();
    }

    public void deleteAlarms(List<String> messageIdList, final PlaybackContract.DeleteCallback callback) {
        // retry(3, predicate) resubscribes at most three times, and only while the predicate
        // returns true. A 404 clears the alarm cookie and tries again; any other status code sends
        // the chain to onError.
        QvAlarmCore.getInstance().deleteAlarmList(messageIdList).retry(3,
                new Predicate<Throwable>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        HttpException e = (HttpException) throwable;
                        int code = e.response().code();
                        LogUtils.info("retry错误: " + throwable.toString() + "; code = " + code);
                        if (404 == code) {//报警Cookie过期,清除后重试
                            CookieHelper.getInstance().clearAlarmCookie();
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Integer integer) {
                        // Any emitted count is taken as success; its value is not inspected.
                        callback.onDeleteSuccess();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        // Reached when the retries run out or the predicate refuses. The failure
                        // key is fixed at -1.
                        callback.onDeleteFailure(-1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the raw state code for the window. The presenter's polling loop skips -1.
     */
    public int getPlayerState(int windowIndex) {
        return player.getPlayerState(windowIndex);
    }

    public QvDateTime getPlaybackTime(int windowIndex) {
        return player.getPlaybackTime(windowIndex);
    }
}
