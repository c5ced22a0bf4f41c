/*
 * Turns each account, device, friend and share operation into one command on the user/auth server
 * and handles that server's pushes. Each public method builds a content object with fields,
 * deviceFields or Gson trees, then send waits on DownChannelManager.checkConnect, runs post on an
 * io thread, and hands the parsed answer to a Reply on the main thread. A Reply's default onAnswer
 * sends result 0 to onContent and any other result to onFail, and some calls override it to pass
 * on every result. Login state is kept in login and loginUser: loggedIn sets both along with
 * SDKVariates.ACCOUNT_ID and the OAuth manager, logout and onCookieClear drop the login, and
 * reLoginListener logs the stored user in again. Pushes arrive in onReceiveMessage, which forwards
 * dynamic password pushes to the callback kept by receiveDevDynamicPwd.
 */
package com.taltalia.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.oauth.QvOAuthManager;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The user/auth server: accounts, devices, friends and shares. Each call is one request
 * {header:{command}, content} posted on the up channel in the down channel's cookie session, once
 * the down channel is connected (and, for calls that need it, the user logged in); the answer is
 * {header:{command, result, extcode, extmsg}, content}. Callbacks come on the main thread: an
 * answer with result 0 gives its content, another result goes to onFail, except where a callback
 * takes the result itself; a request that got no answer fails with the HTTP code, -1 (no
 * connection) or -999 (no session in time). The down channel's messages are the server's pushes.
 */
public class QvUserAuthCore implements DownChannelManager.OnDownChannelListener, DownChannelManager.OnCheckLoginListener {
    /**
     * Media type of every body post sends; its charset parameter makes OkHttp encode the JSON
     * string as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** Down channel push: a device's new dynamic password and share rights (content: a QvDevice). */
    private static final String PUSH_DEV_DYNAMIC_PWD = "pushDevDynamicPwd";

    /**
     * One Gson serves parsing on both io threads (onReceiveMessage) and the main thread (replies);
     * Gson instances are thread-safe.
     */
    private final Gson gson = new Gson();
    private Context context;
    /**
     * Written by main-thread reply callbacks and by onCookieClear, and read through isLogin and
     * reLoginListener, so volatile makes each write visible to the other threads at once.
     */
    private volatile boolean login;
    /** The user of the last login, logged in again when the down channel opens a new session. */
    private QvUser loginUser;
    /**
     * Holds only the latest callback given to receiveDevDynamicPwd; while it is null, dynamic
     * password pushes are parsed and then dropped.
     */
    private DevDynamicPwdGetCallBack devDynamicPwdGetCallBack;

    /**
     * The holder class is loaded on the first getInstance, so the instance is created lazily and
     * exactly once under the JVM's class-initialisation lock.
     */
    private static class SingletonHolder { private static final QvUserAuthCore instance = new QvUserAuthCore(); }

    private QvUserAuthCore() {}

    public static QvUserAuthCore getInstance() { return QvUserAuthCore.SingletonHolder.instance; }

    /**
     * Called from QvCore.init, so each new init starts logged out with no user to log in again.
     * The context kept here is what post uses to get the cookie client.
     */
    void init(Context context) {
        this.context = context;
        login = false;
        loginUser = null;
        DownChannelManager.getInstance().setDownChannelInitListener(reLoginListener);
    }

    // ---------------------------------------------------------------- account

    /**
     * Any answer of the server goes to onSuccess with its header (result 0 = logged in, and the
     * user's id, nick and region); onFail only when there was none.
     */
    public void userLogin(final QvUser user, final LoginCallBack callBack) {
        // needLogin is false because this call is what creates the login; checkConnect only has to
        // see the down channel connected.
        send("login", fields("account", user.getAccount(), "pwd", user.getPwd(), "authCode", user.getAuthCode()), false, new Reply() {
            @Override
            void onAnswer(QvRespHeader header, JsonElement content) {
                // A refused login may come with no content or with a JSON null, so an empty QvUser
                // stands in and the callback never gets null.
                QvUser info = content == null || content.isJsonNull() ? new QvUser() : gson.fromJson(content, QvUser.class);
                if (header.getResult() == 0) {
                    // Only result 0 records the login; the caller's own user object is stored, so
                    // its password stays available for reLoginListener.
                    loggedIn(user, info);
                }
                // Refusals arrive here too, with their nonzero result in the header, so callers
                // must check header.getResult() rather than treat onSuccess as logged in.
                callBack.onSuccess(header, info);
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** Makes an account for the device (umid, devName, authCode) with pwd, and binds the device to it. */
    public void userFreeRegister(QvDevice device, String pwd, final UserFreeRegisterCallBack callBack) {
        // The device's umid, devName, authCode and typeOfPwdEncrypted, plus the new account's pwd.
        JsonObject content = deviceFields(device);
        content.addProperty("pwd", pwd);
        send("freeRegister", content, false, new Reply() {
            @Override
            void onContent(JsonElement content) {
                callBack.onSuccess(gson.fromJson(content, QvUserFreeRegisterResp.class));
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** Sends a sign-up auth code to account by type ("auth-mobile" = SMS, "email"). */
    public void sendAuthCode(String account, String type, RespHeaderCallBack callBack) {
        // header(callBack) passes the server's header on whatever its result, so a refused send
        // arrives in onResult rather than onFail.
        send("sendAuthCode", fields("account", account, "type", type), false, header(callBack));
    }

    /** Sends a password-reset auth code to an existing account by type ("auth-mobile", "email"). */
    public void sendResetAuthCode(String account, String type, RespHeaderCallBack callBack) {
        send("sendResetAuthCode", fields("account", account, "type", type), false, header(callBack));
    }

    /** Signs up user.account with user.pwd and the auth code sent to it (user.authCode). */
    public void userSignUp(QvUser user, RespHeaderCallBack callBack) {
        send("signUp", fields("account", user.getAccount(), "pwd", user.getPwd(), "authCode", user.getAuthCode()), false, header(callBack));
    }

    /** Registers the email account with a user name and pwd; no auth code is needed. */
    public void userRegister(String userName, String account, String pwd, RespHeaderCallBack callBack) {
        send("register", fields("nick", userName, "account", account, "pwd", pwd), false, header(callBack));
    }

    public void userResetPassword(String account, String authCode, String pwd, RespHeaderCallBack callBack) {
        send("resetPassword", fields("account", account, "authCode", authCode, "pwd", pwd), false, header(callBack));
    }

    public void userChangePassword(String oldPwd, final String newPwd, final RespHeaderCallBack callBack) {
        // Taken when the call starts, so a logout or another login before the answer arrives
        // cannot make the new password land on a different user.
        final QvUser user = loginUser;
        send("changePassword", fields("oldPwd", oldPwd, "newPwd", newPwd), true, new Reply() {
            @Override
            void onAnswer(QvRespHeader header, JsonElement content) {
                // On success the stored password is changed so a later automatic login uses the
                // new one, and the OAuth manager is told to clear that user id's token.
                if (header.getResult() == 0 && user != null) {
                    user.setPwd(newPwd);
                    QvOAuthManager.getInstance().clearToken(user.getId());
                }
                callBack.onResult(header);
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** Ends the login (the session stays) and forgets the user's tokens and alarm session. */
    public void userLogout(final RespHeaderCallBack callBack) {
        // With null content, post's body.add stores a JSON null, so the server gets
        // {header:{command:"logout"}, content:null}.
        send("logout", null, true, new Reply() {
            @Override
            void onAnswer(QvRespHeader header, JsonElement content) {
                // Only a successful logout clears local state; a refused one leaves login, the
                // user and the tokens untouched.
                if (header.getResult() == 0) {
                    login = false;
                    loginUser = null;
                    // Setting the account id to "" means the next loggedIn sees a different id and
                    // clears the alarm cookie, whatever account logs in.
                    SDKVariates.ACCOUNT_ID = "";
                    QvOAuthManager.getInstance().clearCurrentToken();
                    QvOAuthManager.getInstance().unInit();
                    // Dropping the alarm cookie makes QvAlarmCore log in again, with a fresh OAuth
                    // token, on its next call.
                    CookieHelper.getInstance().clearAlarmCookie();
                }
                callBack.onResult(header);
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** Changes the user's nick. */
    public void AccountInfoModify(String nick, ResponseCallBack callBack) {
        // response(callBack) passes the bare result code, so 0 and refusals both reach onResult.
        send("modifyNick", fields("nick", nick), true, response(callBack));
    }

    // ---------------------------------------------------------------- devices

    /** Binds device (umid, devName, authCode, typeOfPwdEncrypted) to the user. */
    public void bindDevice(QvDevice device, final DeviceBindCallBack callBack) {
        // Needs a login, so checkConnect is asked for a logged-in session before the post.
        send("bindDevice", deviceFields(device), true, new Reply() {
            @Override
            void onContent(JsonElement content) {
                callBack.onBindDevice(gson.fromJson(content, QvDevBindResp.class));
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** The owner's unbinding removes the device; a friend's removes the share. */
    public void unbindDevice(QvDevice device, final DevUnbindCallBack callBack) {
        send("unbindDevice", fields("umid", device.getUmid()), true, new Reply() {
            @Override
            void onAnswer(QvRespHeader header, JsonElement content) {
                // The result goes to onUnbindDevice whatever it is, so only local failures such as
                // -1 reach onFail.
                callBack.onUnbindDevice(header.getResult());
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** 1 when the device is bound to an account, 0 when not. */
    public void queryDevBindingStatus(QvDevice device, final DevBindingStatusCallBack callBack) {
        // needLogin is false: the binding status can be asked before any user logs in.
        send("queryBindingStatus", fields("umid", device.getUmid()), false, new Reply() {
            @Override
            void onContent(JsonElement content) {
                // Expects content to be an object with an integer status; any other shape throws
                // inside the main-thread callback.
                callBack.onQueryDevBindingStatus(content.getAsJsonObject().get("status").getAsInt());
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** The user's devices, then those friends share with the user (fromShare 1). */
    public void getDevList(GetDevListCallBack callBack) {
        // devices(callBack) turns a missing list into an empty one, so onGetDevList never gets
        // null.
        send("getDevList", null, true, devices(callBack));
    }

    public void deviceModifyName(String cid, String name, ResponseCallBack callBack) {
        send("modifyDevName", fields("umid", cid, "devName", name), true, response(callBack));
    }

    /** Keeps callBack for every later push of a device's password, key and share rights. */
    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack callBack) {
        // Sends nothing; it only replaces the single stored callback used by onReceiveMessage.
        devDynamicPwdGetCallBack = callBack;
    }

    // ---------------------------------------------------------------- friends

    /** The friends, and how many friend requests are unread. */
    public void getFriendsList(final GetFriendsCallBack callBack) {
        send("getFriends", null, true, new Reply() {
            @Override
            void onContent(JsonElement content) {
                // The friend list and the unread request count come from the same content object,
                // its list and newFriendCount members.
                callBack.onResult(users(content), content.getAsJsonObject().get("newFriendCount").getAsInt());
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** The friend requests the user received (msg, isRead). */
    public void getNewFriendsList(GetFriendsListCallBack callBack) {
        send("getNewFriends", null, true, users(callBack));
    }

    /** The account named keyword; null when there is none. */
    public void FriendsSearch(String keyword, final FriendsSearchCallBack callBack) {
        send("searchFriend", fields("keyword", keyword), true, new Reply() {
            @Override
            void onContent(JsonElement content) {
                // The server answers with no content when no account matches, and that becomes a
                // null user rather than a failure.
                callBack.onResult(content == null || content.isJsonNull() ? null : gson.fromJson(content, QvUser.class));
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        });
    }

    /** Asks the user userId (or account) to be a friend, with a message and a memo name for them. */
    public void FriendsAdd(String userId, String account, String msg, String memoName, ResponseCallBack callBack) {
        send("addFriend", fields("userId", userId, "account", account, "msg", msg, "memoName", memoName), true, response(callBack));
    }

    /** Answers userId's friend request: res 1 accepts, anything else refuses. */
    public void FriendsAuth(String userId, int res, ResponseCallBack callBack) {
        JsonObject content = fields("userId", userId);
        // res is added as a JSON number, which fields cannot do because it only takes strings.
        content.addProperty("res", res);
        send("authFriend", content, true, response(callBack));
    }

    /** Ends the friendship and every share between the two. */
    public void FriendsDelete(String userId, String account, ResponseCallBack callBack) {
        send("deleteFriend", fields("userId", userId, "account", account), true, response(callBack));
    }

    public void FriendsMemoNameEdit(String userId, String account, String memo, ResponseCallBack callBack) {
        send("editMemoName", fields("userId", userId, "account", account, "memoName", memo), true, response(callBack));
    }

    // ---------------------------------------------------------------- shares

    /** The user's devices shared with the friend, with their rights. */
    public void FriendsGetSharedDevices(String userId, String account, GetDevListCallBack callBack) {
        send("getSharedDevices", fields("userId", userId, "account", account), true, devices(callBack));
    }

    /** Shares several of the user's devices with the friend. */
    public void FriendsAddSharedDevices(String userId, String account, FriendsAddSharedDevicesReqContent.Devices devices,
                                        ResponseCallBack callBack) {
        JsonObject content = fields("userId", userId, "account", account);
        // The Devices object is serialised by Gson into a JSON tree under devices.
        content.add("devices", gson.toJsonTree(devices));
        send("addSharedDevices", content, true, response(callBack));
    }

    /** Ends the shares of the devices between ownerId and the friend accountId. */
    public void FriendsCancelSharedDevices(String ownerId, String accountId, FriendsCancelSharedDevicesContent.Devices devices,
                                           ResponseCallBack callBack) {
        JsonObject content = fields("ownerId", ownerId, "accountId", accountId);
        content.add("devices", gson.toJsonTree(devices));
        send("cancelSharedDevices", content, true, response(callBack));
    }

    /** Shares the user's device with several friends. */
    public void FriendsDeviceAddShare(String deviceId, List<FriendsDeviceAddShareReqContent.Item> items, ResponseCallBack callBack) {
        JsonObject content = fields("deviceId", deviceId);
        content.add("items", gson.toJsonTree(items));
        send("deviceAddShare", content, true, response(callBack));
    }

    public void FriendsCancelDeviceShare(String deviceId, FriendsCancelDeviceShareReqContent.FriendsContent friends,
                                         ResponseCallBack callBack) {
        JsonObject content = fields("deviceId", deviceId);
        content.add("friends", gson.toJsonTree(friends));
        send("cancelDeviceShare", content, true, response(callBack));
    }

    /** The friends the device is shared with, with their rights. */
    public void FriendsDeviceShared(String deviceId, GetFriendsListCallBack callBack) {
        send("deviceShared", fields("deviceId", deviceId), true, users(callBack));
    }

    /** The device's default rights for new shares (umid, powers, weekdays, periods). */
    public void FriendsGetDefaultSharePermissionAndTime(String deviceId, DeviceResponseCallBack callBack) {
        send("getDefaultShare", fields("deviceId", deviceId), true, device(callBack));
    }

    public void FriendsDefaultSharePermissionModify(String deviceId, String powers, ResponseCallBack callBack) {
        send("modifyDefaultSharePowers", fields("deviceId", deviceId, "powers", powers), true, response(callBack));
    }

    public void FriendsSharePermissionModify(String ownerId, String friendId, String deviceId, String powers,
                                             ResponseCallBack callBack) {
        send("modifySharePowers", fields("ownerId", ownerId, "deviceId", deviceId, "friendId", friendId, "powers", powers),
                true, response(callBack));
    }

    public void FriendsDefaultShareTimeModify(String deviceId, String weekdays, String periods, ResponseCallBack callBack) {
        send("modifyDefaultShareTime", fields("deviceId", deviceId, "weekdays", weekdays, "periods", periods), true,
                response(callBack));
    }

    public void FriendsShareTimeModify(String hostId, String friendId, String deviceId, String weekdays, String periods,
                                       ResponseCallBack callBack) {
        send("modifyShareTime", fields("ownerId", hostId, "friendId", friendId, "deviceId", deviceId, "weekdays", weekdays,
                "periods", periods), true, response(callBack));
    }

    /** A code that lets whoever has it take a share of the device (invitePage, inviteCode, accountId, umid, expireMinutes). */
    public void shareDeviceGetInvitationCode(String deviceId, DeviceResponseCallBack callBack) {
        send("getInvitationCode", fields("deviceId", deviceId), true, device(callBack));
    }

    public void shareDeviceAcceptInvitationCode(String deviceId, String ownerId, String inviteCode, String from,
                                                ResponseCallBack callBack) {
        send("acceptInvitationCode", fields("deviceId", deviceId, "ownerId", ownerId, "inviteCode", inviteCode, "from", from),
                true, response(callBack));
    }

    // ---------------------------------------------------------------- down channel

    /** Called on the main thread with the body unread: it is read on an io thread. */
    @Override
    public void onReceiveMessage(final ResponseBody response) {
        // response.string() reads from the network and can block, so the body is read on an io
        // thread rather than on the main thread it was handed over on.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject message = new JsonParser().parse(response.string()).getAsJsonObject();
                    QvRespHeader header = gson.fromJson(message.get("header"), QvRespHeader.class);
                    // This is the only push command acted on; a message with any other command is
                    // parsed and then closed without effect.
                    if (PUSH_DEV_DYNAMIC_PWD.equals(header.getCommand())) {
                        final QvDevice device = gson.fromJson(message.get("content"), QvDevice.class);
                        // The callback runs on the main thread, matching every other callback of
                        // this class, and the field is read there at delivery time.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                if (devDynamicPwdGetCallBack != null) devDynamicPwdGetCallBack.onResult(device);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A body that cannot be read or is not a JSON object with a header is logged
                    // and skipped, so one bad push does not stop later ones.
                    LogUtil.printStackTrace(e);
                } finally {
                    // Closed in finally so the body's connection is released on both the success
                    // and the error path.
                    response.close();
                }
            }
        });
    }

    /** The session is gone, and with it the login. */
    @Override
    public void onCookieClear() {
        // loginUser is kept, so once a new session completes, reLoginListener can log the same
        // user in again.
        login = false;
    }

    @Override
    public boolean isLogin() {
        // Part of OnCheckLoginListener; send passes this instance to checkConnect, which is given
        // the needLogin flag alongside it.
        return login;
    }

    private final DownChannelManager.onDownChannelInitListener reLoginListener = new DownChannelManager.onDownChannelInitListener() {
        @Override
        public void initComplete() {
            // A snapshot, so a logout during the request cannot turn loginUser null under the
            // reply.
            final QvUser user = loginUser;
            // Nothing to do when no user has logged in since init or logout, or when the login
            // still stands.
            if (user == null || login) return;
            // Repeats userLogin's command and fields with the stored credentials; needLogin is
            // false because the session has no login yet.
            send("login", fields("account", user.getAccount(), "pwd", user.getPwd(), "authCode", user.getAuthCode()), false, new Reply() {
                @Override
                void onContent(JsonElement content) {
                    // Only a result of 0 reaches onContent; a refused login goes to onFail and is
                    // only logged.
                    loggedIn(user, gson.fromJson(content, QvUser.class));
                }

                @Override
                void onFail(int code) {
                    LogUtil.e("login again failed: " + code);
                }
            });
        }
    };

    private void loggedIn(QvUser user, QvUser info) {
        // The alarm session belongs to an account: if the previous id is "a1" and the new one
        // "b2", the alarm cookie is cleared, so QvAlarmCore logs in again as b2, while the same id
        // keeps its session. This relies on SDKVariates.ACCOUNT_ID never being null.
        if (!SDKVariates.ACCOUNT_ID.equals(info.getId())) {
            CookieHelper.getInstance().clearAlarmCookie();
        }
        // The server's id, nick and region are copied onto the caller's user, so loginUser holds
        // both the credentials and the server identity.
        user.setId(info.getId());
        user.setNick(info.getNick());
        user.setIpRegionId(info.getIpRegionId());
        loginUser = user;
        login = true;
        // Set before the OAuth manager is given the user, so QvAlarmCore's next login reads the
        // new account id.
        SDKVariates.ACCOUNT_ID = info.getId();
        // Called after every successful login, including a login again of the same user.
        QvOAuthManager.getInstance().init(user);
    }

    // ---------------------------------------------------------------- requests

    private void send(final String command, final JsonObject content, boolean needLogin, final Reply reply) {
        // checkConnect emits once a session is ready, after a login as well when needLogin is
        // true; its failures, such as -999, skip the post and reach onError. The chain runs on an
        // io thread, where post's blocking call happens, and delivers on the main thread.
        DownChannelManager.getInstance().checkConnect(needLogin, this)
                .flatMap(new Function<Long, ObservableSource<JsonObject>>() {
                    @Override
                    public ObservableSource<JsonObject> apply(Long ready) throws Exception {
                        return post(command, content);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonObject answer) {
                        // answer.get returns null when the answer has no content member, so Reply
                        // code must handle a null content as well as a JSON null.
                        reply.onAnswer(gson.fromJson(answer.get("header"), QvRespHeader.class), answer.get("content"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(command + " failed: " + e.getMessage());
                        int code;
                        try {
                            // Errors from post and checkConnect carry their code as the message,
                            // so a message of "503" gives 503. Any other message, null included
                            // (parseInt throws NumberFormatException on null too), gives -1.
                            code = Integer.parseInt(e.getMessage());
                        } catch (NumberFormatException notCode) {
                            code = -1;
                        }
                        reply.onFail(code);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private Observable<JsonObject> post(final String command, final JsonObject content) {
        // Nothing is sent until send subscribes, and then the request runs on the io thread chosen
        // there.
        return Observable.create(new ObservableOnSubscribe<JsonObject>() {
            @Override
            public void subscribe(ObservableEmitter<JsonObject> emitter) throws Exception {
                // Builds the envelope {header:{command}, content}, with content left as given,
                // which may be null.
                JsonObject header = new JsonObject();
                header.addProperty("command", command);
                JsonObject body = new JsonObject();
                body.add("header", header);
                body.add("content", content);
                // The path is appended straight to URL_AUTH_USER, so that address has to end with
                // a slash for a valid URL.
                Request request = new Request.Builder()
                        .url(SDKVariates.URL_AUTH_USER + "auth/user;jus_duplex=up")
                        .post(RequestBody.create(JSON, body.toString()))
                        .build();
                Response response;
                try {
                    // Blocks until the server answers. The client built from the context carries
                    // the cookie session, and any failure to get a response, such as no network or
                    // a timeout, is reported as -1.
                    response = OkHttpUtil.getAuthInstanceWithCookie(context).newCall(request).execute();
                } catch (Exception e) {
                    EmitterUtils.onError(emitter, -1);
                    return;
                }
                try {
                    // Any status but 200 fails with the HTTP status itself, e.g. 500, and the body
                    // is not parsed.
                    if (response.code() != 200) {
                        EmitterUtils.onError(emitter, response.code());
                        return;
                    }
                    // A body that is not a JSON object throws out of subscribe, so
                    // Observable.create delivers it as an error, which send maps to -1 because its
                    // message is not a number.
                    emitter.onNext(new JsonParser().parse(response.body().string()).getAsJsonObject());
                    emitter.onComplete();
                } finally {
                    // Closed in finally so every path after execute releases the connection.
                    response.close();
                }
            }
        });
    }

    /** Pairs of names and values. */
    private static JsonObject fields(String... namesAndValues) {
        JsonObject object = new JsonObject();
        // Reads the arguments two at a time, so their count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException. A null value is stored as JSON null by addProperty.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    private static JsonObject deviceFields(QvDevice device) {
        JsonObject content = fields("umid", device.getUmid(), "devName", device.getDevName(), "authCode", device.getAuthCode());
        // Added apart from the strings, through addProperty's overload for this getter's type.
        content.addProperty("typeOfPwdEncrypted", device.getTypeOfPwdEncrypted());
        return content;
    }

    private List<QvUser> users(JsonElement content) {
        // Gson returns null when content has no list member, and that becomes an empty list, so
        // callers never see null.
        List<QvUser> list = gson.fromJson(content.getAsJsonObject().get("list"), new TypeToken<List<QvUser>>() {}.getType());
        return list == null ? new ArrayList<QvUser>() : list;
    }

    /**
     * Overload: wraps the content-to-users conversion above in a Reply for callbacks that take
     * only the list.
     */
    private Reply users(final GetFriendsListCallBack callBack) {
        return new Reply() {
            @Override
            void onContent(JsonElement content) {
                callBack.onResult(users(content));
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        };
    }

    private Reply devices(final GetDevListCallBack callBack) {
        return new Reply() {
            @Override
            void onContent(JsonElement content) {
                // Same rule as users: a missing list becomes an empty list before onGetDevList.
                List<QvDevice> list = gson.fromJson(content.getAsJsonObject().get("list"), new TypeToken<List<QvDevice>>() {}.getType());
                callBack.onGetDevList(list == null ? new ArrayList<QvDevice>() : list);
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        };
    }

    private Reply device(final DeviceResponseCallBack callBack) {
        return new Reply() {
            @Override
            void onContent(JsonElement content) {
                // Gson maps the content object straight onto a QvDevice, so fields it does not
                // know are ignored.
                callBack.onResult(gson.fromJson(content, QvDevice.class));
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        };
    }

    /** Hands the result itself, 0 or not, to onResult. */
    private static Reply response(final ResponseCallBack callBack) {
        return new Reply() {
            @Override
            void onAnswer(QvRespHeader header, JsonElement content) {
                // Overrides the default routing, so a result of 3 arrives as onResult(3) and
                // onFail carries only local codes.
                callBack.onResult(header.getResult());
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        };
    }

    private static Reply header(final RespHeaderCallBack callBack) {
        return new Reply() {
            @Override
            void onAnswer(QvRespHeader header, JsonElement content) {
                // Passes the whole header, result and extended message included, whatever its
                // result.
                callBack.onResult(header);
            }

            @Override
            void onFail(int code) {
                callBack.onFail(code);
            }
        };
    }

    /** What a call does with the server's answer, or with its failure code. */
    private abstract static class Reply {
        /**
         * The default routing: result 0 calls onContent, and any other, e.g. 3, calls onFail(3),
         * so onFail can get server results and local codes alike.
         */
        void onAnswer(QvRespHeader header, JsonElement content) {
            if (header.getResult() == 0) {
                onContent(content);
            } else {
                onFail(header.getResult());
            }
        }

        /**
         * Empty, for replies that override onAnswer and so never reach it.
         */
        void onContent(JsonElement content) {
        }

        abstract void onFail(int code);
    }

    // ---------------------------------------------------------------- callbacks

    public interface ResponseCallBack {
        void onResult(int code);

        void onFail(int code);
    }

    /** The server's answer header (result 0 = done), for ErrorMessageUtils.emitResult. */
    public interface RespHeaderCallBack {
        void onResult(QvRespHeader header);

        void onFail(int code);
    }

    public interface LoginCallBack {
        /**
         * Called for every answer the server gives, refusals included, with an empty user when
         * content is missing.
         */
        void onSuccess(QvRespHeader header, QvUser user);

        void onFail(int code);
    }

    public interface UserFreeRegisterCallBack {
        void onSuccess(QvUserFreeRegisterResp resp);

        void onFail(int code);
    }

    public interface DeviceBindCallBack {
        void onBindDevice(QvDevBindResp resp);

        void onFail(int code);
    }

    public interface DevUnbindCallBack {
        void onUnbindDevice(int code);

        void onFail(int code);
    }

    public interface DevBindingStatusCallBack {
        void onQueryDevBindingStatus(int status);

        void onFail(int code);
    }

    public interface DevDynamicPwdGetCallBack {
        void onResult(QvDevice device);

        void onFail(int code);
    }

    public interface GetDevListCallBack {
        void onGetDevList(List<QvDevice> devices);

        void onFail(int code);
    }

    public interface DeviceResponseCallBack {
        void onResult(QvDevice device);

        void onFail(int code);
    }

    public interface GetFriendsCallBack {
        void onResult(List<QvUser> friends, int newFriendCount);

        void onFail(int code);
    }

    public interface GetFriendsListCallBack {
        void onResult(List<QvUser> friends);

        void onFail(int code);
    }

    public interface FriendsSearchCallBack {
        void onResult(QvUser user);

        void onFail(int code);
    }
}
