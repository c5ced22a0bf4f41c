/*
 * Asks the alarm core to log the current client and account out of the alarm server and emits its
 * Integer result, subscribing on the RxJava IO scheduler. A failed request with HTTP status 404
 * clears the stored alarm cookie and is tried again. Any other HTTP status, or a failure with no
 * status, reaches the subscriber at once.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.me.contract.AlarmContract.AlarmLogoutSource;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;

import retrofit2.HttpException;
import retrofit2.Response;

public class AlarmLogoutModel extends BaseModel implements AlarmLogoutSource {

    @Override
    public Observable<Integer> logoutAlarm() {
        // retry(3, predicate) resubscribes only while the predicate returns true, and at most
        // three times. So four 404 answers in a row run the request four times and pass the fourth
        // error on.
        return QvAlarmCore.getInstance().alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, SDKVariates.ACCOUNT_ID)
                .retry(3, new Predicate<Throwable>() {
                    @Override
                    public boolean test(@NonNull Throwable throwable) throws Exception {
                        // A failure with no HTTP status (no network, a timeout) is passed on as is.
                        if (!(throwable instanceof HttpException)) {
                            return false;
                        }
                        HttpException exception = (HttpException) throwable;
                        Response response = exception.response();
                        int internalCode = response.code();
                        LogUtils.info("retry错误: " + throwable.toString() + "; code = " + internalCode);
                        if (HttpURLConnection.HTTP_NOT_FOUND == internalCode) {
                            CookieHelper.getInstance().clearAlarmCookie();
                            return true;
                        }
                        return false;
                    }
                }).subscribeOn(Schedulers.io());
    }

}
