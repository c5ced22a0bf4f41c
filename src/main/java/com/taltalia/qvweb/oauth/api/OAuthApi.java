package com.taltalia.qvweb.oauth.api;

import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The OAuth server's token endpoint: a password grant, or a refresh grant, as form fields. */
public interface OAuthApi {

    @FormUrlEncoded
    @POST("token")
    Observable<GetTokenResp> getToken(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("token")
    Observable<GetTokenResp> refreshToken(@FieldMap Map<String, String> fields);
}
