package com.taltalia.qvweb.device;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The camera's CGI over HTTP(S) (SDKConfig.CGI_PROTOCOL) at the device's ip and CGI port, with its
 * login as HTTP Basic authorization: GET for reads, POST of JSON for changes. Every answer is JSON
 * with "error" (0 = done). A failed call gives its code: the HTTP status when it is not 200 (401 =
 * login refused), the device's error, or -1 when the device does not answer.
 */
public class HttpDeviceManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpDeviceManager instance = new HttpDeviceManager();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();

    public static HttpDeviceManager getInstance() {
        return instance;
    }

    /** Sends the recording plan. */
    public Observable<Integer> setVideoProgram(QvDevice device, VideoProgramContent content) {
        return request(device, "/cgi/videoprogram", null, content, Integer.class);
    }

    /** The device's stream key, on the device given. */
    public Observable<QvDevice> getDeviceSecret(final QvDevice device) {
        return request(device, "/cgi/secret", null, null, JsonObject.class).map(new Function<JsonObject, QvDevice>() {
            @Override
            public QvDevice apply(JsonObject answer) {
                device.setDataEncodeKey(answer.get("dataEncodeKey").getAsString());
                return device;
            }
        });
    }

    /**
     * A call (see call) on the io scheduler: its answer read as type (for Integer: 0), or its
     * code as the error's message.
     */
    public <T> Observable<T> request(final QvDevice device, final String path, final Map<String, String> query,
                                     final Object body, final Class<T> type) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    JsonObject answer = call(device, path, query, body);
                    emitter.onNext(type == Integer.class ? type.cast(0) : gson.fromJson(answer, type));
                    emitter.onComplete();
                } catch (CgiException e) {
                    EmitterUtils.onError(emitter, e.getCode());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /** One CGI call: a GET with the query, or a POST of body as JSON; the answer when its error is 0. */
    public JsonObject call(QvDevice device, String path, Map<String, String> query, Object body) throws CgiException {
        HttpUrl base = HttpUrl.parse(SDKConfig.CGI_PROTOCOL + device.getIp() + ":" + device.getCgiPort() + path);
        if (base == null) {
            throw new CgiException(-1);
        }
        HttpUrl.Builder url = base.newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> parameter : query.entrySet()) {
                url.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url.build())
                .header("Authorization", Credentials.basic(String.valueOf(device.getUsername()),
                        device.getPassword() == null ? "" : device.getPassword()));
        if (body != null) {
            request.post(RequestBody.create(JSON, gson.toJson(body)));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.code() != 200) {
                throw new CgiException(response.code());
            }
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            int error = answer.get("error").getAsInt();
            if (error != 0) {
                throw new CgiException(error);
            }
            return answer;
        } catch (IOException | RuntimeException e) {
            LogUtil.e("CGI " + path + ": " + e);
            throw new CgiException(-1);
        }
    }

    /** A CGI call that failed, with its code (see the class). */
    public static class CgiException extends Exception {
        private final int code;

        public CgiException(int code) {
            super(String.valueOf(code));
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
