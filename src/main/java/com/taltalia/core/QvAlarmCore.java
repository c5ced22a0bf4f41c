package com.taltalia.core;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.alarm.api.AlarmApi;
import com.taltalia.qvweb.oauth.QvOAuthManager;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The alarm server. Each call first logs in with the account's OAuth access token unless the
 * alarm cookie holds a session. Every error is a retrofit2.HttpException: 404 means the alarm
 * session is gone (clear the alarm cookie and call again), 503 that the server or a token could
 * not be reached. Results come on an io thread; 0 means done.
 */
public class QvAlarmCore {
    private AlarmApi alarmApi;
    private String alarmUrl;
    private CookieJar alarmCookieJar;
    private int pushMode = SDKConst.PUSH_MODE_GT;
    /** The phone's push token, sent again with every alarm login (it may come before any login). */
    private String pushToken;

    private static class SingletonHolder { private static final QvAlarmCore instance = new QvAlarmCore(); }

    private QvAlarmCore() {}

    public static QvAlarmCore getInstance() { return QvAlarmCore.SingletonHolder.instance; }

    /** Ends the alarm session (the server stops pushing to the account) and drops its cookie. */
    public Observable<Integer> alarmServerLogout(final String clientId, final String accountId) {
        return call(new Function<AlarmApi, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AlarmApi api) throws Exception {
                return api.logout(clientId, accountId);
            }
        }).map(new Function<ResponseBody, Integer>() {
            @Override
            public Integer apply(ResponseBody body) throws Exception {
                CookieHelper.getInstance().clearAlarmCookie();
                return 0;
            }
        });
    }

    /**
     * A page of at most count alarms older than maxId ("0" = newest), of one device or all
     * (devId ""), of one event or all (0), between two times "yyyy-MM-dd HH:mm:ss" or any ("").
     */
    public Observable<QvAlarmMsg> getAlarmList(final String devId, final int event, final String startTime,
                                               final String endTime, final String maxId, final int count) {
        return call(new Function<AlarmApi, ObservableSource<QvAlarmMsg>>() {
            @Override
            public ObservableSource<QvAlarmMsg> apply(AlarmApi api) throws Exception {
                return api.getAlarmList(devId, event, startTime, endTime, maxId, count);
            }
        });
    }

    public Observable<Integer> markAlarmRead(final List<String> alarmIds) {
        return done(call(new Function<AlarmApi, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AlarmApi api) throws Exception {
                return api.markRead(TextUtils.join(",", alarmIds));
            }
        }));
    }

    public Observable<Integer> deleteAlarmList(final List<String> alarmIds) {
        return done(call(new Function<AlarmApi, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AlarmApi api) throws Exception {
                return api.delete(TextUtils.join(",", alarmIds));
            }
        }));
    }

    /** 1 when the device's alarms are pushed to the account, 0 when not. */
    public Observable<Integer> queryAlarmSettings(final String cid) {
        return call(new Function<AlarmApi, ObservableSource<JsonObject>>() {
            @Override
            public ObservableSource<JsonObject> apply(AlarmApi api) throws Exception {
                return api.querySettings(cid);
            }
        }).map(new Function<JsonObject, Integer>() {
            @Override
            public Integer apply(JsonObject settings) throws Exception {
                return settings.get("push").getAsInt();
            }
        });
    }

    public Observable<Integer> setAlarmPush(final String cid, final int on) {
        return done(call(new Function<AlarmApi, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AlarmApi api) throws Exception {
                return api.setPush(cid, on);
            }
        }));
    }

    /** Chooses the channel that initCid's token belongs to: FCM, or the other one. */
    public void setUserFcmPush(boolean fcm) {
        pushMode = fcm ? SDKConst.PUSH_MODE_FCM : SDKConst.PUSH_MODE_GT;
    }

    /** Registers the phone's push token with the alarm server, now, in the background, and at each alarm login. */
    public void initCid(final String token) {
        pushToken = token;
        done(call(new Function<AlarmApi, ObservableSource<ResponseBody>>() {
            @Override
            public ObservableSource<ResponseBody> apply(AlarmApi api) throws Exception {
                return api.setPushToken(pushMode, token);
            }
        })).retry(3, new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable throwable) throws Exception {
                if (((HttpException) throwable).code() != 404) return false;
                CookieHelper.getInstance().clearAlarmCookie();
                return true;
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) throws Exception {
                LogUtil.i("push token registered");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("push token not registered: " + throwable.getMessage());
            }
        });
    }

    /** Logs in first when no alarm session stands; any failure becomes an HttpException. */
    private <T> Observable<T> call(final Function<AlarmApi, ObservableSource<T>> request) {
        return Observable.defer(new Callable<ObservableSource<AlarmApi>>() {
            @Override
            public ObservableSource<AlarmApi> call() throws Exception {
                if (TextUtils.isEmpty(SDKVariates.URL_ALARM)) {
                    return Observable.error(new Throwable("no alarm server address"));
                }
                final AlarmApi api = getApi();
                if (CookieHelper.getInstance().hasAlarmCookie(SDKVariates.URL_ALARM)) {
                    return Observable.just(api);
                }
                return QvOAuthManager.getInstance().getAccessToken()
                        .flatMap(new Function<String, ObservableSource<ResponseBody>>() {
                            @Override
                            public ObservableSource<ResponseBody> apply(String token) throws Exception {
                                return api.login(SDKVariates.ALARM_CLIENT_ID, SDKVariates.ACCOUNT_ID, token, pushMode, pushToken);
                            }
                        }).map(new Function<ResponseBody, AlarmApi>() {
                            @Override
                            public AlarmApi apply(ResponseBody body) throws Exception {
                                return api;
                            }
                        });
            }
        }).flatMap(request).onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(Throwable e) throws Exception {
                if (e instanceof HttpException) return Observable.error(e);
                LogUtil.e("alarm server: " + e);
                return Observable.error(new HttpException(Response.error(503, ResponseBody.create(null, String.valueOf(e.getMessage())))));
            }
        }).subscribeOn(Schedulers.io());
    }

    private static Observable<Integer> done(Observable<ResponseBody> call) {
        return call.map(new Function<ResponseBody, Integer>() {
            @Override
            public Integer apply(ResponseBody body) throws Exception {
                body.close();
                return 0;
            }
        });
    }

    private synchronized AlarmApi getApi() {
        // a new cookie store (QvCore.init again reloads them) gets a client on it
        if (alarmApi == null || !SDKVariates.URL_ALARM.equals(alarmUrl)
                || alarmCookieJar != CookieHelper.getInstance().getAlarmCookieJar()) {
            alarmUrl = SDKVariates.URL_ALARM;
            alarmCookieJar = CookieHelper.getInstance().getAlarmCookieJar();
            alarmApi = RetrofitUtil.getJsonRetrofit(alarmUrl, OkHttpUtil.getAlarmInstanceWithCookie()).create(AlarmApi.class);
        }
        return alarmApi;
    }
}
