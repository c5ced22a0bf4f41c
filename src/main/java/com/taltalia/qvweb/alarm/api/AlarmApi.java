package com.taltalia.qvweb.alarm.api;

import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvAlarmMsg;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The alarm server, relative to SDKVariates.URL_ALARM. login opens a session kept in the alarm
 * cookie; every other call needs it, and answers 404 once it is gone.
 */
public interface AlarmApi {

    /** pushMode and pushToken (left out when null) register the phone's push token with the session. */
    @FormUrlEncoded
    @POST("login")
    Observable<ResponseBody> login(@Field("clientId") String clientId, @Field("accountId") String accountId,
                                   @Field("accessToken") String accessToken, @Field("pushMode") int pushMode,
                                   @Field("pushToken") String pushToken);

    @FormUrlEncoded
    @POST("logout")
    Observable<ResponseBody> logout(@Field("clientId") String clientId, @Field("accountId") String accountId);

    /** devId "" and event 0 mean all; times "yyyy-MM-dd HH:mm:ss" or ""; maxId "0" is the first page. */
    @GET("list")
    Observable<QvAlarmMsg> getAlarmList(@Query("devId") String devId, @Query("event") int event,
                                        @Query("startTime") String startTime, @Query("endTime") String endTime,
                                        @Query("maxId") String maxId, @Query("count") int count);

    /** ids are comma separated. */
    @FormUrlEncoded
    @POST("read")
    Observable<ResponseBody> markRead(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("delete")
    Observable<ResponseBody> delete(@Field("ids") String ids);

    /** {"push": 1 or 0} */
    @GET("settings")
    Observable<JsonObject> querySettings(@Query("devId") String devId);

    @FormUrlEncoded
    @POST("settings")
    Observable<ResponseBody> setPush(@Field("devId") String devId, @Field("push") int push);

    @FormUrlEncoded
    @POST("pushToken")
    Observable<ResponseBody> setPushToken(@Field("pushMode") int pushMode, @Field("token") String token);
}
