/*
 * Builds a new Retrofit on each call that parses bodies with Gson and returns RxJava 2
 * Observables, over either the shared plain client or a client the caller passes in.
 */
package com.taltalia.qvweb.publico.utils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit for the SDK's JSON servers: Gson bodies, RxJava 2 results. baseUrl ends in '/'. */
public class RetrofitUtil {

    /**
     * Uses the shared client, which has no cookie jar.
     */
    public static Retrofit getJsonRetrofit(String baseUrl) {
        return getJsonRetrofit(baseUrl, OkHttpUtil.getInstance());
    }

    public static Retrofit getJsonRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
