/*
 * Keeps one long-lived HTTP down channel to the auth server and forwards each successful response
 * body to a listener on the main thread. start runs a blocking request loop on a new thread that
 * reissues the same request after every 200 reply. init, stop and restart set the shared url,
 * listener and flags that loop reads. On failure the channel either retries after a second (404,
 * after clearing the auth cookie) or hands off to QvLocationManager to switch address groups.
 * checkConnect lets callers wait on an io thread until the channel is initialized and, optionally,
 * the user is logged in.
 */
package com.taltalia.qvweb.userauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownChannelManager {

    /**
     * Message codes for MyHandler: a response body to forward, or the init-complete notice.
     */
    private static final int DOWN_CHANNEL_HANDLE = 1;
    private static final int DOWN_CHANNEL_INIT_COMPLETE = 2;
    private OnDownChannelListener downChannelListener;
    private HashSet<onDownChannelInitListener> downChannelInitListenerSet = new HashSet<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Context mContext;
    private String requestUrl;

    private long latestFailTime = 0;
    private long currentFailTime = 0;
    private boolean isRunning = false;
    /**
     * True until the first 200 reply after init, stop, restart or a 404. isInit reports its
     * inverse, and checkConnect waits on it.
     */
    private boolean notInit = true;
    /**
     * Bound to the main looper so listener callbacks run on the main thread, not on the request
     * loop's thread.
     */
    private MyHandler myHandler = new MyHandler(Looper.getMainLooper(), this);
    /**
     * The group stored through SpUtil on each 200 reply; set by setGroupId and reused by
     * researchLocal.
     */
    private int mGroupId = 0;
    private boolean isConnected = false;

    private DownChannelManager() {
    }

    private static class SingletonHolder {
        private static final DownChannelManager instance = new DownChannelManager();
    }

    public static DownChannelManager getInstance() {
        return DownChannelManager.SingletonHolder.instance;
    }

    /**
     * An empty url is logged and ignored, leaving the previous url and listener in place, though
     * the context is still replaced. A valid call resets notInit, so the next 200 reply fires
     * init-complete again; it does not start the channel.
     */
    public void init(Context mContext, String url, OnDownChannelListener onDownChannelListener) {
        this.mContext = mContext;
        if(TextUtils.isEmpty(url)) {
            LogUtil.e("url is null!!!");
            return;
        }
        notInit = true;
        this.downChannelListener = onDownChannelListener;
        requestUrl = url;
    }

    /**
     * The HashSet drops repeat registrations of the same listener. Each registered listener is
     * told on every init-complete, not only the first.
     */
    public void setDownChannelInitListener(onDownChannelInitListener listener) {
        downChannelInitListenerSet.add(listener);
        LogUtil.i("set size = " +downChannelInitListenerSet.size());
    }

    public boolean isInit() {
        return !notInit;
    }

    public boolean isConnected() {
        return isConnected;
    }


    /**
     * Returns a cold Observable that polls on an io thread and emits 0, then completes, once
     * ready. It errors with -999 after SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT unready rounds. Ready
     * means an auth url is set and the channel is initialized, plus onCheckLoginListener.isLogin()
     * when checkUser is true.
     */
    public Observable<Long> checkConnect(boolean checkUser, OnCheckLoginListener onCheckLoginListener) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                boolean testConnect = false;
                for(int i =0; i<SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT; i++) {
                    // On the first round only, a channel that is initialized but disconnected gets
                    // up to 5 extra one-second waits to reconnect before the readiness checks.
                    if(!testConnect &&!isConnected()) {
                        for (int j = 0; j < 5; j++) {
                            if(isInit() && !isConnected()) {
                                LogUtil.i("wait connect: " + j);
                                SystemClock.sleep(1000);
                                continue;
                            }
                            break;
                        }
                        testConnect = true;
                    }
                    boolean localEmpty = TextUtils.isEmpty(SDKVariates.URL_AUTH_USER);
                    // A channel stopped by a group switch is started again here, on the current
                    // auth url, once one is set.
                    if (!localEmpty && !isRunning()) {
                        init(mContext, SDKVariates.URL_AUTH_USER, downChannelListener);
                        start();
                    }
                    boolean initNotComplete = !isInit();
                    boolean loginNotComplete = !onCheckLoginListener.isLogin();
                    // Each unready round sleeps 1 s. For example, a timeout of 30 gives up after
                    // about 30 s plus any initial wait.
                    if (checkUser) {
                        if (localEmpty || initNotComplete|| loginNotComplete) {
                            LogUtil.i("wait login " + (i + 1) + " : " + localEmpty + " " + initNotComplete + " " + loginNotComplete);
                            SystemClock.sleep(1000);
                            continue;
                        }
                    } else {
                        if (localEmpty || initNotComplete) {
                            LogUtil.i("wait down channel " + (i + 1) + " : " + localEmpty + " " + initNotComplete);
                            SystemClock.sleep(1000);
                            continue;
                        }
                    }

                    // If the subscriber has gone, return without emitting anything.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onNext(0L);
                    emitter.onComplete();
                    return;
                }
                EmitterUtils.onError(emitter, -999);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void setGroupId(int groupId){
        mGroupId = groupId;
    }

    /**
     * Each call clears earlier subscriptions and launches a new loop thread. isRunning is set
     * first so the loop's while check passes.
     */
    public void start() {
        isRunning = true;
        compositeDisposable.clear();
        Observable.create(new ObservableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<ResponseBody> emitter) throws Exception {
                OkHttpClient client = OkHttpUtil.getAuthInstanceWithCookie(mContext);
                Request.Builder requestBuilder = new Request.Builder();
                int mode = SDKConfig.getLoginMode();
                // Modes 1 and 3 pick the nologin and deli paths. Mode 2 and any unknown mode take
                // the user path, because default is stacked on case 2.
                switch (mode){
                    default:
                    case 2:
                        requestBuilder.url(requestUrl + "auth/user;jus_duplex=down");
                        break;
                    case 1:
                        requestBuilder.url(requestUrl + "auth/nologin;jus_duplex=down");
                        break;
                    case 3:
                        requestBuilder.url(requestUrl + "auth/user/deli;jus_duplex=down");
                        break;
                }
                Request request = requestBuilder.build();
                Call call;
                Response response;
                // Each iteration blocks until the server answers and then reissues the same
                // request. The loop ends only through a return below or through isRunning turning
                // false.
                while (isRunning) {
                    LogUtil.i("Down Channel start");
                    call = client.newCall(request);
                    //检查是否相连
                    try {
                        response = call.execute(); //发起请求，该语句会阻塞线程，直到服务器返回数据
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }
                    // Checked after the blocking call, so a channel stopped or disposed in the
                    // meantime exits without forwarding the body.
                    if(emitter.isDisposed() || !isRunning) {
                        LogUtil.e("Down Channel stop");
                        return;
                    }
                    int code = response.code();
                    LogUtil.i("ret: code = " + code);
                    // Any non-200 status ends the loop and reaches onError with the code, where
                    // 404 and other codes take different recovery paths.
                    if (code != HttpURLConnection.HTTP_OK) {
                        response.close();
                        EmitterUtils.onError(emitter, code);
                        return;
                    }
                    // Only a 200 reply persists the auth url and group id, so SpUtil holds the
                    // last pair that actually connected.
                    if(SDKVariates.URL_AUTH_USER != null && !SDKVariates.URL_AUTH_USER.equals(SpUtil.getInstance().getAuthUrl())) {
                        SpUtil.getInstance().setAuthUrl(SDKVariates.URL_AUTH_USER);
                    }
                    if(mGroupId != SpUtil.getInstance().getAddressGroupId()) {
                        SpUtil.getInstance().setAddressGroupId(mGroupId);
                    }
                    SDKVariates.ADDRESS_CURRENT_CONNECTING_GROUP_ID = mGroupId;
                    Message message = Message.obtain();
                    message.what = DOWN_CHANNEL_HANDLE;
                    // The body is not closed here; it passes to the listener through the
                    // main-thread handler while this thread moves on to the next request.
                    message.obj = response.body();
                    myHandler.sendMessage(message);
                    latestFailTime = 0;
                    isConnected = true;
                    //第一次收到消息，要告诉调用方
                    if (notInit) {
                        LogUtil.i("down channel init complete");
                        myHandler.sendEmptyMessage(DOWN_CHANNEL_INIT_COMPLETE);
                        notInit = false;
                    }
                }
            }
        })
        .subscribeOn(Schedulers.newThread())
        .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull ResponseBody responseBody) {
                LogUtil.i("Down Channel :" );
            }

            // Sets isConnected false, then branches on the error message. A 404 clears the auth
            // cookie, tells the listener, and starts again after 1 s on the same url. Any other
            // numeric code, or a non-numeric message, sends control to researchLocal.
            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LogUtil.i("connect error : " + e.getMessage());
                isConnected = false;

                if (TextUtils.isDigitsOnly(e.getMessage())) {
                    if(Integer.parseInt(e.getMessage()) != 404) {
                        researchLocal();
                    } else {
                        CookieHelper.getInstance().clearAuthCookie();
                        downChannelListener.onCookieClear();
                        notInit = true;
                        waitAndStart();
                    }
                } else {
                    researchLocal();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sleeps on the calling thread, which here is the loop thread that delivered the error, before
     * launching a fresh loop.
     */
    private void waitAndStart() {
            SystemClock.sleep(1000);
            LogUtil.i("retry");
            start();
    }

    /**
     * Stops the channel through switchToTargetGroup, which also empties the auth url; checkConnect
     * starts the channel again once a new url is set.
     */
    private void researchLocal() {
        LogUtil.i("researchLocal");
        SystemClock.sleep(2000);
        QvLocationManager.getInstance().switchToTargetGroup(mGroupId);
    }

    /**
     * Besides halting the loop, clears the auth cookie and resets notInit so the next start
     * announces init-complete again.
     */
    public void stop() {
        notInit = true;
        isConnected = false;
        isRunning = false;
        compositeDisposable.clear();
        CookieHelper.getInstance().clearAuthCookie();
    }

    /**
     * stop clears the auth cookie, so onCookieClear lets the listener react before start opens a
     * new loop on the stored url.
     */
    public void restart(){
        stop();
        downChannelListener.onCookieClear();
        notInit = true;
        isConnected = false;
        start();
    }
    public boolean isRunning() {
        return isRunning;
    }

    public interface onDownChannelInitListener {
        void initComplete();
    }

    public interface OnCheckLoginListener {
        boolean isLogin();
    }

    public interface OnDownChannelListener {
        void onReceiveMessage(ResponseBody response);
        void onCookieClear();
    }

    /**
     * Holds the manager weakly and runs on the main looper. A DOWN_CHANNEL_HANDLE message carries
     * the ResponseBody to onReceiveMessage, and DOWN_CHANNEL_INIT_COMPLETE notifies every non-null
     * listener in the set.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<DownChannelManager> downChannelManager;

        public MyHandler(Looper looper,DownChannelManager manager) {
            super(looper);
            downChannelManager = new WeakReference<>(manager);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownChannelManager manager = downChannelManager.get();
            if(manager != null) {
                switch (msg.what) {
                    case DOWN_CHANNEL_HANDLE:
                        manager.downChannelListener.onReceiveMessage((ResponseBody) msg.obj);
                        break;
                    case DOWN_CHANNEL_INIT_COMPLETE:
                        for (onDownChannelInitListener listener : manager.downChannelInitListenerSet) {
                            if(listener != null)
                                listener.initComplete();
                        }
                        break;
                        default:
                }
            }
        }
    }
}
