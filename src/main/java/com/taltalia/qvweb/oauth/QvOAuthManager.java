/*
 * Gets an OAuth access token for the current user. If no server address is stored for the user's
 * region, it first looks one up, then it reuses a cached access token, exchanges the refresh
 * token, or logs in with the password. init records the user and loads the stored URL for the
 * user's region. getAccessToken then runs startGetAccessToken, which decides what to do from the
 * JWT expiry times of the stored tokens and saves any new token pair through QvOAuthSpUtil.
 * currentGroupId, currentUrl and the lazily built oAuthApi are shared across calls, and changing
 * the region or URL drops oAuthApi so the next request builds a client for the new address.
 */
package com.taltalia.qvweb.oauth;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.oauth.api.OAuthApi;
import com.taltalia.qvweb.oauth.bean.QvTokenTimeInfo;
import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class QvOAuthManager {
    /**
     * Orders passed from the decision step to the dispatching flatMap; any other string would pass
     * through unchanged as the result.
     */
    private static final String ORDER_GET_TOKEN = "order_get_token";
    private static final String ORDER_REFRESH_TOKEN = "order_refresh_token";

    /**
     * Built lazily by getApi for currentUrl and set back to null whenever currentUrl changes.
     */
    private OAuthApi oAuthApi;
    /**
     * -1 means no region yet; startGetAccessToken only queries for a URL when this is
     * non-negative.
     */
    private int currentGroupId = -1;
    private String currentUrl;
    private QvUser user;
    private Gson gson = new Gson();

    private static class SingletonHolder { private static final QvOAuthManager instance = new QvOAuthManager(); }

    private QvOAuthManager() {}

    public static QvOAuthManager getInstance() { return QvOAuthManager.SingletonHolder.instance; }

    /**
     * The user is stored even when null. The stored URL is reloaded and the API dropped only when
     * the region id differs from currentGroupId, so calling init again with the same region keeps
     * a URL set later by setOAuthUrl.
     */
    public void init(QvUser user) {
        this.user = user;
        if (user == null) {
            LogUtil.e("use is null");
            return;
        }
        LogUtil.i("region id: " + user.getIpRegionId());
        if (currentGroupId != user.getIpRegionId()) {
            currentGroupId = user.getIpRegionId();
            currentUrl = QvOAuthSpUtil.getInstance().getOAuthUrl(currentGroupId);
            oAuthApi = null;
        }
    }

    /**
     * Only the user is cleared; region, URL and API stay cached, and getAccessToken() fails with
     * -10004 until init runs again.
     */
    public void unInit() {
        user = null;
        LogUtil.i("unInit");
    }

    public Observable<String> getAccessToken() {
        if (user == null || TextUtils.isEmpty(user.getId())) {
            LogUtil.e("user info is null");
            return Observable.error(new Throwable(String.valueOf(-10004)));
        }
        return getAccessToken(user.getId(), user.getAccount(), user.getPwd());
    }

    /**
     * On failure the chain is resubscribed at most once, and only if an access token is cached for
     * id. That token pair is cleared first, so the second pass finds no cache and goes to password
     * login. Example: a stored token the server rejects leads to clearToken, then a fresh getToken
     * with account and pwd.
     */
    public Observable<String> getAccessToken(String id, String account, String pwd) {
        return startGetAccessToken(id, account, pwd)
                .subscribeOn(Schedulers.io())
                .retry(1, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        String refreshToken = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);
                        if (TextUtils.isEmpty(refreshToken)) return false;
                        clearToken(id);
                        LogUtil.i("retry");
                        return true;
                    }
                });
    }

    /**
     * Removes both tokens stored for the account; stored region URLs are kept.
     */
    public void clearToken(String accountId) {
        LogUtil.i("clearToken: " + accountId);
        QvOAuthSpUtil.getInstance().clearAccountInfo(accountId);
    }

    public void clearCurrentToken() {
        if (user == null) return;
        clearToken(user.getId());
    }

    /**
     * Runs in two stages: first make sure currentUrl is known, then decide on and run the token
     * action.
     */
    private Observable<String> startGetAccessToken(String id, String usr, String pwd) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Lookup runs only when no URL is stored and a region is set; with currentGroupId
                // at -1 it is skipped and the next stage fails with -10016.
                if (TextUtils.isEmpty(currentUrl) && currentGroupId >= 0) {
                    // The answer arrives through this callback, which completes or fails the
                    // emitter.
                    QvLocationManager.getInstance().queryTargetService(
                            currentGroupId, 4,
                            new LoadListener<String>() {
                                @Override
                                public void onResult(QvResult<String> result) {
                                    LogUtil.i("query ret: " + result.getCode());
                                    if (result.retSuccess()) {
                                        //保存服务器返回的域
                                        setOAuthUrl(currentGroupId, result.getResult());
                                        emitter.onNext(0);
                                        emitter.onComplete();
                                    } else {
                                        EmitterUtils.onError(emitter, -10022);
                                    }
                                }
                            }
                    );
                } else {
                    emitter.onNext(0);
                    emitter.onComplete();
                }
            }
        }).flatMap(
                new Function<Integer, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Integer o) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // Fails with -10016 when the URL, id or account is empty; pwd is
                                // not checked here.
                                if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(id) || TextUtils.isEmpty(usr)) {
                                    EmitterUtils.onError(emitter, -10016);
                                    return;
                                }
                                String token = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);
                                if (!TextUtils.isEmpty(token)) {
                                    // Milliseconds left before expiry. A cached token is reused
                                    // only with more than five minutes (300000 ms) left; e.g. exp
                                    // ten minutes ahead emits it with no network call.
                                    long timeout = getTimeout(token) - System.currentTimeMillis();
                                    if (timeout > 1000 * 60 * 5) {
                                        LogUtil.i("use cache token");
                                        emitter.onNext(token);
                                        emitter.onComplete();
                                        return;
                                    }
                                    // The access token is near expiry, so refresh is chosen only
                                    // if the refresh token has more than five minutes left. An
                                    // unreadable refresh token gives expiry 0, so the difference
                                    // is negative and the code falls through to password login.
                                    String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                                    timeout = getTimeout(refreshToken) - System.currentTimeMillis();
                                    if (timeout > 1000 * 60 * 5) {
                                        emitter.onNext(ORDER_REFRESH_TOKEN);
                                        emitter.onComplete();
                                        return;
                                    }
                                }
                                // Reached when no access token is cached or both tokens are near
                                // expiry.
                                emitter.onNext(ORDER_GET_TOKEN);
                                emitter.onComplete();
                            }
                        }).flatMap(new Function<String, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(String order) throws Exception {
                                switch (order) {
                                    case ORDER_GET_TOKEN:
                                        return getToken(usr, pwd).map(dealWithTokenResp(id, usr, pwd));
                                    case ORDER_REFRESH_TOKEN:
                                        // The refresh token is read from storage again at dispatch
                                        // time.
                                        String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                                        return refreshToken(refreshToken).map(dealWithTokenResp(id, usr, pwd));
                                    default:
                                        return Observable.just(order);
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Saves the new pair under id and returns the access token; the decoded expiry times are only
     * logged.
     */
    private Function<GetTokenResp, String> dealWithTokenResp(final String id, final String usr, final String pwd) {
        return new Function<GetTokenResp, String>() {
            @Override
            public String apply(GetTokenResp getTokenResp) throws Exception {
                //保存token信息
                String accessToken = getTokenResp.getAccess_token();
                String refreshToken = getTokenResp.getRefresh_token();
                long current = System.currentTimeMillis();
                long accessExpiry = getTimeout(accessToken);
                long refreshExpiry = getTimeout(refreshToken);
                LogUtil.i("current: " + current + " ,access: " + accessExpiry + " ,time: " + (accessExpiry - current)
                        + " ,refresh: " + refreshExpiry + " ,time: " + (refreshExpiry - current));
                QvOAuthSpUtil.getInstance().setAccountInfo(id, usr, pwd, accessToken, refreshToken);
                return accessToken;
            }
        };
    }

    /**
     * Always persists the URL for groupId. The live URL is updated and the API dropped only for
     * the current region and a changed URL, so an unchanged URL keeps the existing client.
     */
    public void setOAuthUrl(int groupId, String url) {
        LogUtil.i("setOAuthUrl id: " + groupId + " ,url: " + url);
        QvOAuthSpUtil.getInstance().setOAuthUrl(groupId, url);
        if (currentGroupId == groupId && !Objects.equals(url, currentUrl)) {
            currentUrl = url;
            oAuthApi = null;
        }
    }

    /**
     * Password grant form; the password is sent as its SHA-256 hash, and region_id takes
     * currentGroupId at call time.
     */
    private Observable<GetTokenResp> getToken(String usr, String pwd) {
        final Map<String, String> request = new LinkedHashMap<>();
        request.put("grant_type", "password");
        request.put("client_id", SDKVariates.ALARM_CLIENT_ID);
        request.put("client_type", String.valueOf(SDKVariates.CLIENT_TYPE));
        request.put("oemid", SDKVariates.OEM_ID);
        request.put("appid", String.valueOf(SDKVariates.APP_ID));
        request.put("usr", usr);
        request.put("pwd", QvEncrypt.sha256(pwd));
        request.put("region_id", String.valueOf(currentGroupId));
        return getApi().flatMap(
                new Function<OAuthApi, ObservableSource<GetTokenResp>>() {
                    @Override
                    public ObservableSource<GetTokenResp> apply(OAuthApi webApi) throws Exception {
                        return webApi.getToken(request);
                    }
                }
        );
    }

    /**
     * Refresh grant carrying only the grant type and the refresh token.
     */
    private Observable<GetTokenResp> refreshToken(String refreshToken) {
        final Map<String, String> request = new LinkedHashMap<>();
        request.put("grant_type", "refresh_token");
        request.put("refresh_token", refreshToken);
        return getApi().flatMap(
                new Function<OAuthApi, ObservableSource<GetTokenResp>>() {
                    @Override
                    public ObservableSource<GetTokenResp> apply(OAuthApi webApi) throws Exception {
                        return webApi.refreshToken(request);
                    }
                }
        );
    }

    /**
     * currentUrl is checked when getApi is called, giving -10016 at once when empty. The client is
     * created on subscription on the io scheduler and reused until the URL changes; a creation
     * failure yields -1.
     */
    private Observable<OAuthApi> getApi() {
        if (TextUtils.isEmpty(currentUrl))
            return Observable.error(new Throwable(String.valueOf(-10016)));
        return Observable.create(new ObservableOnSubscribe<OAuthApi>() {
            @Override
            public void subscribe(ObservableEmitter<OAuthApi> emitter) throws Exception {
                if (oAuthApi == null) {
                    try {
                        oAuthApi = RetrofitUtil.getJsonRetrofit(currentUrl).create(OAuthApi.class);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }
                }
                emitter.onNext(oAuthApi);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the exp claim, in seconds, from the JWT's second dot-separated segment after URL-safe
     * Base64 decoding, and returns milliseconds; e.g. exp 100 gives 100000. A null token, a
     * missing segment, or bad Base64 or JSON gives 0, which callers treat as expired.
     */
    private long getTimeout(String token) {
        long timeout = 0;
        if (token != null) {
            try {
                String[] jwtParts = token.split("\\.");
                String text = new String(Base64.decode(jwtParts[1], Base64.URL_SAFE));
                timeout = gson.fromJson(text, QvTokenTimeInfo.class).getExp() * 1000L;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        return timeout;
    }
}
