/*
 * Runs an in-memory HTTP backend on a loopback port the system picks, started once per process by
 * start(), and routes each request by path: a long-poll down channel, a JSON command channel, a
 * token endpoint that issues HMAC-SHA256-signed JWTs, or an alarm API. Any other path gets 404,
 * and an exception thrown while routing gets 500. A down request without a cookie opens a cookie
 * session, and up commands run against that session's logged-in account. Handlers lock the one
 * instance while they touch the shared accounts, devices, friend requests, shares, invitations and
 * alarms. The down, up and alarm paths re-apply the cloud.devices and cloud.alarms system
 * properties only when their text has changed. A refused up command still answers HTTP 200, with
 * the refusal code in the header's result and null content.
 */
package com.taltalia.standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.standin.Cameras;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the camera cloud (README, "Stand-ins"), one HTTP server on loopback keeping
 * everything in memory: the user/auth server (cookie session, long-poll down channel
 * "auth/...;jus_duplex=down", requests on "auth/...;jus_duplex=up"), the OAuth token endpoint
 * "oauth/token" (HS256 JWTs) and the alarm server "alarm/...". Accounts, auth codes, devices and
 * their bindings and passwords, friends and requests, shares, invitation codes and alarms are
 * what the requests made them. Settings (system properties, read when used): cloud.devices,
 * cloud.alarms, cloud.pushDevicePassword, cloud.authCode, cloud.inviteCode, cloud.accessTokenSeconds.
 */
public final class CloudServer {
    static final int ACCOUNT_NOT_FOUND = 100101101;
    static final int ACCOUNT_IN_USE = 100101102;
    static final int WRONG_PASSWORD = 100101103;
    static final int WRONG_AUTH_CODE = 100101104;
    static final int NOT_LOGGED_IN = 100101105;
    static final int BAD_REQUEST = 100100001;
    static final int DEVICE_BOUND_BY_OTHERS = 100152002;
    static final int DEVICE_AUTH_CODE_NEEDED = 100152003;
    static final int DEVICE_NOT_FOUND = 100152004;
    static final int NOT_DEVICE_OWNER = 100152005;
    static final int USER_NOT_FOUND = 100160001;
    static final int ALREADY_FRIENDS = 100160002;
    static final int INVITATION_INVALID = 100160003;
    static final int NO_SUCH_REQUEST = 100160004;

    private static final String SESSION_COOKIE = "QVSESSION";
    private static final String ALARM_COOKIE = "QVALARM";
    private static final long POLL_HOLD_MS = 20000;
    private static final String ALL_WEEKDAYS = "0,1,2,3,4,5,6";
    private static final String ALL_DAY = "00:00:00-23:59:59";

    private static CloudServer instance;

    private final HttpServer server;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final byte[] tokenKey = new byte[32];
    private int lastId = 10000;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> alarmSessions = new HashMap<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<FriendRequest> requests = new ArrayList<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, Invitation> invitations = new HashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final Map<String, Integer> alarmPush = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private String appliedAlarms = "";
    private String appliedDevices = "";

    private CloudServer() throws IOException {
        random.nextBytes(tokenKey);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "cloud-standin");
                thread.setDaemon(true);
                return thread;
            }
        }));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply(exchange, 500, "{}", null);
                }
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts the server once per process; its base URL, ending in '/', is baseUrl(). */
    public static synchronized CloudServer start() throws IOException {
        if (instance == null) {
            instance = new CloudServer();
            System.out.println("[cloud] listening on " + instance.baseUrl);
        }
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** A device the cloud knows, as a camera announces itself: its id, auth code and abilities. */
    public synchronized void addDevice(String umid, String authCode, String transparentBasedata) {
        if (devices.containsKey(umid)) return;
        Device device = new Device();
        device.umid = umid;
        device.authCode = authCode;
        device.transparentBasedata = transparentBasedata;
        device.dataEncodeKey = Cameras.exists(umid) ? Cameras.get(umid).dataEncodeKey() : randomText(16, "0123456789abcdef");
        devices.put(umid, device);
    }

    /** Forgets every session, user/auth and alarm, as a restarted server would: their next request gets 404. */
    public synchronized void dropSessions() {
        for (Session session : sessions.values()) {
            session.dropped = true;
        }
        sessions.clear();
        alarmSessions.clear();
    }

    // ================================================================ routing

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/auth/") && path.endsWith(";jus_duplex=down")) {
            down(exchange);
        } else if (path.startsWith("/auth/") && path.endsWith(";jus_duplex=up")) {
            up(exchange);
        } else if (path.equals("/oauth/token")) {
            token(exchange);
        } else if (path.startsWith("/alarm/")) {
            alarm(exchange, path.substring("/alarm/".length()));
        } else {
            reply(exchange, 404, "{}", null);
        }
    }

    /**
     * The down channel: without a cookie a new session (cookie set, answered at once); with an
     * unknown one 404; else the next message, or a keep-alive after POLL_HOLD_MS. Only the newest
     * poll of a session takes messages.
     */
    private void down(HttpExchange exchange) throws IOException {
        String sid = cookie(exchange, SESSION_COOKIE);
        Session session;
        int poll;
        synchronized (this) {
            applySettings();
            if (sid == null) {
                session = new Session();
                session.sid = randomText(24, null);
                sessions.put(session.sid, session);
                reply(exchange, 200, message("session", new JsonObject()).toString(),
                        SESSION_COOKIE + "=" + session.sid + "; Path=/");
                return;
            }
            session = sessions.get(sid);
            if (session == null) {
                reply(exchange, 404, "{}", null);
                return;
            }
            poll = ++session.poll;
        }
        long end = System.currentTimeMillis() + POLL_HOLD_MS;
        while (true) {
            synchronized (this) {
                queueSettingPush(session);
            }
            String text = null;
            try {
                text = session.messages.poll(200, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (session.dropped) {
                reply(exchange, 404, "{}", null);
                return;
            }
            if (text != null && session.poll != poll) {
                session.messages.offerFirst(text);
                text = null;
            }
            if (text != null) {
                reply(exchange, 200, text, null);
                return;
            }
            if (session.poll != poll || System.currentTimeMillis() > end) {
                reply(exchange, 200, message("keepalive", new JsonObject()).toString(), null);
                return;
            }
        }
    }

    private void up(HttpExchange exchange) throws IOException {
        String sid = cookie(exchange, SESSION_COOKIE);
        JsonObject request = new JsonParser().parse(body(exchange)).getAsJsonObject();
        String command = request.getAsJsonObject("header").get("command").getAsString();
        JsonElement content = request.get("content");
        JsonObject header = new JsonObject();
        header.addProperty("command", command);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            applySettings();
            Session session = sid == null ? null : sessions.get(sid);
            if (session == null) {
                reply(exchange, 404, "{}", null);
                return;
            }
            try {
                answer.add("content", command(session, command,
                        content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject()));
                header.addProperty("result", 0);
            } catch (Refusal refusal) {
                header.addProperty("result", refusal.code);
                answer.add("content", JsonNull.INSTANCE);
            }
            header.add("extcode", JsonNull.INSTANCE);
            header.add("extmsg", JsonNull.INSTANCE);
        }
        answer.add("header", header);
        reply(exchange, 200, answer.toString(), null);
    }

    private JsonElement command(Session s, String command, JsonObject c) throws Refusal {
        switch (command) {
            case "login": return login(s, c);
            case "freeRegister": return freeRegister(c);
            case "sendAuthCode": return sendAuthCode(c, "signup", false);
            case "sendResetAuthCode": return sendAuthCode(c, "reset", true);
            case "signUp": return signUp(c);
            case "register": return register(c);
            case "resetPassword": return resetPassword(c);
            case "changePassword": return changePassword(me(s), c);
            case "logout": me(s); s.accountId = null; s.sawDevices = false; return null;
            case "modifyNick": me(s).nick = str(c, "nick"); return null;
            case "bindDevice": return bindDevice(me(s), c);
            case "unbindDevice": return unbindDevice(me(s), c);
            case "queryBindingStatus": return queryBindingStatus(c);
            case "getDevList": return getDevList(s, me(s));
            case "modifyDevName": ownDevice(me(s), str(c, "umid")).name = str(c, "devName"); return null;
            case "getFriends": return getFriends(me(s));
            case "getNewFriends": return getNewFriends(me(s));
            case "searchFriend": return searchFriend(me(s), c);
            case "addFriend": return addFriend(me(s), c);
            case "authFriend": return authFriend(me(s), c);
            case "deleteFriend": return deleteFriend(me(s), c);
            case "editMemoName": return editMemoName(me(s), c);
            case "getSharedDevices": return getSharedDevices(me(s), c);
            case "addSharedDevices": return addSharedDevices(me(s), c);
            case "cancelSharedDevices": return cancelSharedDevices(me(s), c);
            case "deviceAddShare": return deviceAddShare(me(s), c);
            case "cancelDeviceShare": return cancelDeviceShare(me(s), c);
            case "deviceShared": return deviceShared(me(s), c);
            case "getDefaultShare": return getDefaultShare(me(s), c);
            case "modifyDefaultSharePowers": ownDevice(me(s), str(c, "deviceId")).powers = str(c, "powers"); return null;
            case "modifyDefaultShareTime": return modifyDefaultShareTime(me(s), c);
            case "modifySharePowers": return modifyShare(me(s), c, true);
            case "modifyShareTime": return modifyShare(me(s), c, false);
            case "getInvitationCode": return getInvitationCode(me(s), c);
            case "acceptInvitationCode": return acceptInvitationCode(me(s), c);
            default: throw new Refusal(BAD_REQUEST);
        }
    }

    // ================================================================ accounts

    private JsonElement login(Session s, JsonObject c) throws Refusal {
        Account account = byAccount(str(c, "account"));
        if (account == null) throw new Refusal(ACCOUNT_NOT_FOUND);
        if (!account.pwd.equals(str(c, "pwd"))) throw new Refusal(WRONG_PASSWORD);
        s.accountId = account.id;
        s.sawDevices = false;
        JsonObject user = userJson(account);
        user.addProperty("ipRegionId", 0);
        return user;
    }

    private JsonElement freeRegister(JsonObject c) throws Refusal {
        Device device = bindable(null, c);
        Account account = newAccount("u" + (lastId + 1), str(c, "pwd"), "");
        JsonObject answer = bind(account, device, str(c, "devName"));
        answer.addProperty("accountName", account.account);
        return answer;
    }

    /** Sends (prints) a code for a new account, or for a reset of an existing one. */
    private JsonElement sendAuthCode(JsonObject c, String purpose, boolean mustExist) throws Refusal {
        String account = str(c, "account");
        if (account.isEmpty()) throw new Refusal(BAD_REQUEST);
        if (mustExist && byAccount(account) == null) throw new Refusal(ACCOUNT_NOT_FOUND);
        if (!mustExist && byAccount(account) != null) throw new Refusal(ACCOUNT_IN_USE);
        String code = System.getProperty("cloud.authCode", "");
        if (code.isEmpty()) code = randomText(6, "0123456789");
        authCodes.put(purpose + ":" + account, code);
        System.out.println("[cloud] " + purpose + " auth code for " + account + " (" + str(c, "type") + "): " + code);
        return null;
    }

    private void checkAuthCode(String purpose, String account, String code) throws Refusal {
        String sent = authCodes.get(purpose + ":" + account);
        if (sent == null || !sent.equals(code)) throw new Refusal(WRONG_AUTH_CODE);
        authCodes.remove(purpose + ":" + account);
    }

    private JsonElement signUp(JsonObject c) throws Refusal {
        String account = str(c, "account");
        if (byAccount(account) != null) throw new Refusal(ACCOUNT_IN_USE);
        checkAuthCode("signup", account, str(c, "authCode"));
        newAccount(account, str(c, "pwd"), account);
        return null;
    }

    private JsonElement register(JsonObject c) throws Refusal {
        String account = str(c, "account");
        if (account.isEmpty() || str(c, "pwd").isEmpty()) throw new Refusal(BAD_REQUEST);
        if (byAccount(account) != null) throw new Refusal(ACCOUNT_IN_USE);
        newAccount(account, str(c, "pwd"), str(c, "nick"));
        return null;
    }

    private JsonElement resetPassword(JsonObject c) throws Refusal {
        Account account = byAccount(str(c, "account"));
        if (account == null) throw new Refusal(ACCOUNT_NOT_FOUND);
        checkAuthCode("reset", account.account, str(c, "authCode"));
        account.pwd = str(c, "pwd");
        return null;
    }

    private JsonElement changePassword(Account me, JsonObject c) throws Refusal {
        if (!me.pwd.equals(str(c, "oldPwd"))) throw new Refusal(WRONG_PASSWORD);
        me.pwd = str(c, "newPwd");
        return null;
    }

    private Account newAccount(String name, String pwd, String nick) {
        Account account = new Account();
        account.id = String.valueOf(++lastId);
        account.account = name;
        account.pwd = pwd;
        account.nick = nick;
        accounts.put(account.id, account);
        return account;
    }

    // ================================================================ devices

    /** The device of c's umid if its owner may bind it: a new owner needs its auth code, a code given is checked. */
    private Device bindable(Account me, JsonObject c) throws Refusal {
        Device device = devices.get(str(c, "umid"));
        if (device == null) throw new Refusal(DEVICE_NOT_FOUND);
        if (device.ownerId != null && (me == null || !device.ownerId.equals(me.id))) throw new Refusal(DEVICE_BOUND_BY_OTHERS);
        String code = str(c, "authCode");
        if (device.ownerId == null || !code.isEmpty()) {
            boolean hashed = c.has("typeOfPwdEncrypted") && c.get("typeOfPwdEncrypted").getAsInt() == 1;
            if (code.isEmpty() || !(Cameras.exists(device.umid) ? Cameras.get(device.umid).checkAuthCode(code)
                    : code.equals(hashed ? sha256(device.authCode) : device.authCode))) {
                throw new Refusal(DEVICE_AUTH_CODE_NEEDED);
            }
        }
        return device;
    }

    private JsonObject bind(Account owner, Device device, String name) {
        if (device.ownerId == null) {
            device.ownerId = owner.id;
            device.name = name.isEmpty() ? device.umid : name;
            device.password = randomText(8, null);
            Cameras.setDynamicPassword(device.umid, device.password);
            device.pwdExpiredTime = time(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
        }
        return obj("dynamicPassword", device.password, "passwordExpired", device.pwdExpiredTime,
                "dataEncodeKey", device.dataEncodeKey, "transparentBasedata", device.transparentBasedata,
                "isDefaultOutAuthcode", 0, "defaultOutAuthCode", "");
    }

    private JsonElement bindDevice(Account me, JsonObject c) throws Refusal {
        return bind(me, bindable(me, c), str(c, "devName"));
    }

    private JsonElement unbindDevice(Account me, JsonObject c) throws Refusal {
        Device device = device(str(c, "umid"));
        if (me.id.equals(device.ownerId)) {
            device.ownerId = null;
            device.powers = "1";
            device.weekdays = ALL_WEEKDAYS;
            device.periods = ALL_DAY;
            removeShares(null, null, device.umid);
            for (Iterator<Invitation> it = invitations.values().iterator(); it.hasNext(); ) {
                if (it.next().umid.equals(device.umid)) it.remove();
            }
        } else if (share(device.ownerId, me.id, device.umid) != null) {
            removeShares(device.ownerId, me.id, device.umid);
        } else {
            throw new Refusal(NOT_DEVICE_OWNER);
        }
        return null;
    }

    private JsonElement queryBindingStatus(JsonObject c) {
        Device device = devices.get(str(c, "umid"));
        return obj("status", device != null && device.ownerId != null ? 1 : 0);
    }

    private JsonElement getDevList(Session s, Account me) {
        JsonArray list = new JsonArray();
        for (Device device : devices.values()) {
            if (me.id.equals(device.ownerId)) {
                JsonObject item = deviceJson(device, null);
                item.addProperty("shareNum", sharesOf(device.umid).size());
                list.add(item);
            }
        }
        for (Share share : shares) {
            if (share.friendId.equals(me.id)) list.add(deviceJson(devices.get(share.umid), share));
        }
        s.sawDevices = true;
        return obj("list", list);
    }

    /** A device as its owner (share null) or a friend sees it. */
    private JsonObject deviceJson(Device device, Share share) {
        JsonObject item = obj("umid", device.umid, "devName", device.name, "password", device.password,
                "pwdExpiredTime", device.pwdExpiredTime, "dataEncodeKey", device.dataEncodeKey,
                "transparentBasedata", device.transparentBasedata, "fromShare", share == null ? 0 : 1,
                "accountId", device.ownerId);
        if (share != null) {
            item.addProperty("powers", share.powers);
            item.addProperty("weekdays", share.weekdays);
            item.addProperty("periods", share.periods);
        }
        return item;
    }

    private Device device(String umid) throws Refusal {
        Device device = devices.get(umid);
        if (device == null) throw new Refusal(DEVICE_NOT_FOUND);
        return device;
    }

    private Device ownDevice(Account me, String umid) throws Refusal {
        Device device = device(umid);
        if (!me.id.equals(device.ownerId)) throw new Refusal(NOT_DEVICE_OWNER);
        return device;
    }

    // ================================================================ friends

    /** The friends (status 0), then the users my requests wait on (status 2, under the memo name I gave). */
    private JsonElement getFriends(Account me) {
        JsonArray list = new JsonArray();
        for (String id : me.friends) {
            list.add(friendJson(me, accounts.get(id)));
        }
        for (FriendRequest request : requests) {
            if (request.fromId.equals(me.id) && request.status == 0 && !me.friends.contains(request.toId)) {
                JsonObject user = friendJson(me, accounts.get(request.toId));
                if (!request.memoName.isEmpty()) user.addProperty("memoName", request.memoName);
                user.addProperty("status", 2);
                list.add(user);
            }
        }
        int unread = 0;
        for (FriendRequest request : requests) {
            if (request.toId.equals(me.id) && request.isRead == 0) unread++;
        }
        JsonObject answer = obj("list", list);
        answer.addProperty("newFriendCount", unread);
        return answer;
    }

    /**
     * The open and refused requests to me and from me, newest first, each as the other user with
     * the request's msg and the app's status: 5 waits for my answer, 2 waits for theirs, 3 refused.
     * Listing them reads the requests to me.
     */
    private JsonElement getNewFriends(Account me) {
        JsonArray list = new JsonArray();
        for (int i = requests.size() - 1; i >= 0; i--) {
            FriendRequest request = requests.get(i);
            boolean toMe = request.toId.equals(me.id);
            if (request.status == 1 || !toMe && !request.fromId.equals(me.id)) continue;
            JsonObject user = userJson(accounts.get(toMe ? request.fromId : request.toId));
            user.addProperty("msg", request.msg);
            user.addProperty("isRead", toMe ? request.isRead : 1);
            user.addProperty("status", request.status == 1 ? 0 : request.status == 2 ? 3 : toMe ? 5 : 2);
            list.add(user);
            if (toMe) request.isRead = 1;
        }
        return obj("list", list);
    }

    private JsonElement searchFriend(Account me, JsonObject c) {
        Account found = byAccount(str(c, "keyword"));
        if (found == null || found == me) return JsonNull.INSTANCE;
        JsonObject user = friendJson(me, found);
        if (!me.friends.contains(found.id)) user.addProperty("status", -1);
        for (FriendRequest request : requests) {
            if (request.status == 1 || me.friends.contains(found.id)) continue;
            if (request.fromId.equals(me.id) && request.toId.equals(found.id)) user.addProperty("status", request.status == 0 ? 2 : 3);
            if (request.fromId.equals(found.id) && request.toId.equals(me.id) && request.status == 0) user.addProperty("status", 5);
        }
        return user;
    }

    private JsonElement addFriend(Account me, JsonObject c) throws Refusal {
        Account friend = user(c, "userId", "account");
        if (friend == me) throw new Refusal(BAD_REQUEST);
        if (me.friends.contains(friend.id)) throw new Refusal(ALREADY_FRIENDS);
        for (Iterator<FriendRequest> it = requests.iterator(); it.hasNext(); ) {
            FriendRequest old = it.next();
            if (old.fromId.equals(me.id) && old.toId.equals(friend.id)) it.remove();
        }
        FriendRequest request = new FriendRequest();
        request.fromId = me.id;
        request.toId = friend.id;
        request.msg = str(c, "msg");
        request.memoName = str(c, "memoName");
        requests.add(request);
        return null;
    }

    private JsonElement authFriend(Account me, JsonObject c) throws Refusal {
        FriendRequest found = null;
        for (FriendRequest request : requests) {
            if (request.toId.equals(me.id) && request.fromId.equals(str(c, "userId")) && request.status == 0) found = request;
        }
        if (found == null) throw new Refusal(NO_SUCH_REQUEST);
        found.isRead = 1;
        found.status = c.get("res").getAsInt() == 1 ? 1 : 2;
        if (found.status == 1) {
            Account from = accounts.get(found.fromId);
            from.friends.add(me.id);
            me.friends.add(from.id);
            from.memoNames.put(me.id, found.memoName);
        }
        return null;
    }

    /** Ends the friendship, the requests between the two and their shares. */
    private JsonElement deleteFriend(Account me, JsonObject c) throws Refusal {
        Account friend = user(c, "userId", "account");
        boolean found = false;
        for (Iterator<FriendRequest> it = requests.iterator(); it.hasNext(); ) {
            FriendRequest request = it.next();
            if (request.fromId.equals(me.id) && request.toId.equals(friend.id)
                    || request.fromId.equals(friend.id) && request.toId.equals(me.id)) {
                it.remove();
                found = true;
            }
        }
        if (!found && !me.friends.contains(friend.id)) throw new Refusal(USER_NOT_FOUND);
        me.friends.remove(friend.id);
        friend.friends.remove(me.id);
        me.memoNames.remove(friend.id);
        friend.memoNames.remove(me.id);
        removeShares(me.id, friend.id, null);
        removeShares(friend.id, me.id, null);
        return null;
    }

    private JsonElement editMemoName(Account me, JsonObject c) throws Refusal {
        me.memoNames.put(friend(me, c).id, str(c, "memoName"));
        return null;
    }

    private JsonObject userJson(Account account) {
        return obj("id", account.id, "account", account.account, "nick", account.nick, "avatar", "");
    }

    /** status 0 = a friend; the memo name is the one I gave, else the nick, else the account. */
    private JsonObject friendJson(Account me, Account other) {
        JsonObject user = userJson(other);
        String memo = me.memoNames.get(other.id);
        if (memo == null || memo.isEmpty()) memo = other.nick.isEmpty() ? other.account : other.nick;
        user.addProperty("memoName", memo);
        user.addProperty("status", 0);
        return user;
    }

    private Account friend(Account me, JsonObject c) throws Refusal {
        Account friend = user(c, "userId", "account");
        if (!me.friends.contains(friend.id)) throw new Refusal(USER_NOT_FOUND);
        return friend;
    }

    // ================================================================ shares

    private JsonElement getSharedDevices(Account me, JsonObject c) throws Refusal {
        Account friend = user(c, "userId", "account");
        JsonArray list = new JsonArray();
        for (Share share : shares) {
            if (share.ownerId.equals(me.id) && share.friendId.equals(friend.id)) {
                list.add(deviceJson(devices.get(share.umid), share));
            }
        }
        return obj("list", list);
    }

    private JsonElement addSharedDevices(Account me, JsonObject c) throws Refusal {
        Account friend = user(c, "userId", "account");
        for (JsonElement item : c.getAsJsonObject("devices").getAsJsonArray("item")) {
            JsonObject i = item.getAsJsonObject();
            putShare(ownDevice(me, str(i, "deviceId")), me, friend, i);
        }
        return null;
    }

    private JsonElement cancelSharedDevices(Account me, JsonObject c) throws Refusal {
        Account owner = user(c, "ownerId", null);
        Account friend = user(c, "accountId", null);
        if (owner != me && friend != me) throw new Refusal(NOT_DEVICE_OWNER);
        for (JsonElement umid : c.getAsJsonObject("devices").getAsJsonArray("item")) {
            removeShares(owner.id, friend.id, umid.getAsString());
        }
        return null;
    }

    private JsonElement deviceAddShare(Account me, JsonObject c) throws Refusal {
        Device device = ownDevice(me, str(c, "deviceId"));
        for (JsonElement item : c.getAsJsonArray("items")) {
            JsonObject i = item.getAsJsonObject();
            putShare(device, me, user(i, "accountId", "account"), i);
        }
        return null;
    }

    private JsonElement cancelDeviceShare(Account me, JsonObject c) throws Refusal {
        Device device = ownDevice(me, str(c, "deviceId"));
        for (JsonElement item : c.getAsJsonObject("friends").getAsJsonArray("items")) {
            removeShares(me.id, user(item.getAsJsonObject(), "accountId", "account").id, device.umid);
        }
        return null;
    }

    private JsonElement deviceShared(Account me, JsonObject c) throws Refusal {
        JsonArray list = new JsonArray();
        for (Share share : sharesOf(ownDevice(me, str(c, "deviceId")).umid)) {
            JsonObject user = friendJson(me, accounts.get(share.friendId));
            user.addProperty("powers", share.powers);
            user.addProperty("weekdays", share.weekdays);
            user.addProperty("periods", share.periods);
            list.add(user);
        }
        return obj("list", list);
    }

    private JsonElement getDefaultShare(Account me, JsonObject c) throws Refusal {
        Device device = ownDevice(me, str(c, "deviceId"));
        return obj("umid", device.umid, "powers", device.powers, "weekdays", device.weekdays, "periods", device.periods);
    }

    private JsonElement modifyDefaultShareTime(Account me, JsonObject c) throws Refusal {
        Device device = ownDevice(me, str(c, "deviceId"));
        device.weekdays = str(c, "weekdays");
        device.periods = str(c, "periods");
        return null;
    }

    /** Changes one share's powers (or its time) and pushes the new rights to the friend. */
    private JsonElement modifyShare(Account me, JsonObject c, boolean powers) throws Refusal {
        Share share = share(me.id, user(c, "friendId", null).id, str(c, "deviceId"));
        if (share == null) throw new Refusal(NOT_DEVICE_OWNER);
        if (powers) {
            share.powers = str(c, "powers");
        } else {
            share.weekdays = str(c, "weekdays");
            share.periods = str(c, "periods");
        }
        pushDevice(share.friendId, devices.get(share.umid), share, null);
        return null;
    }

    private JsonElement getInvitationCode(Account me, JsonObject c) throws Refusal {
        Device device = ownDevice(me, str(c, "deviceId"));
        Invitation invitation = new Invitation();
        invitation.code = System.getProperty("cloud.inviteCode", "");
        if (invitation.code.isEmpty() || invitations.containsKey(invitation.code)) invitation.code = randomText(8, null);
        invitation.umid = device.umid;
        invitation.ownerId = me.id;
        invitation.expires = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30);
        invitations.put(invitation.code, invitation);
        return obj("invitePage", baseUrl + "share/invite", "inviteCode", invitation.code, "accountId", me.id,
                "umid", device.umid, "expireMinutes", "30");
    }

    /** A valid invitation (used once) gives a share with the device's default rights. */
    private JsonElement acceptInvitationCode(Account me, JsonObject c) throws Refusal {
        Invitation invitation = invitations.get(str(c, "inviteCode"));
        if (invitation == null || !invitation.umid.equals(str(c, "deviceId")) || !invitation.ownerId.equals(str(c, "ownerId"))
                || invitation.expires < System.currentTimeMillis() || invitation.ownerId.equals(me.id)) {
            throw new Refusal(INVITATION_INVALID);
        }
        invitations.remove(invitation.code);
        putShare(devices.get(invitation.umid), accounts.get(invitation.ownerId), me, new JsonObject());
        return null;
    }

    /** Empty rights in c take the device's defaults. */
    private void putShare(Device device, Account owner, Account friend, JsonObject c) {
        Share share = share(owner.id, friend.id, device.umid);
        if (share == null) {
            share = new Share();
            share.ownerId = owner.id;
            share.friendId = friend.id;
            share.umid = device.umid;
            shares.add(share);
        }
        share.powers = str(c, "powers").isEmpty() ? device.powers : str(c, "powers");
        share.weekdays = str(c, "weekdays").isEmpty() ? device.weekdays : str(c, "weekdays");
        share.periods = str(c, "periods").isEmpty() ? device.periods : str(c, "periods");
    }

    private Share share(String ownerId, String friendId, String umid) {
        for (Share share : shares) {
            if (share.ownerId.equals(ownerId) && share.friendId.equals(friendId) && share.umid.equals(umid)) return share;
        }
        return null;
    }

    private List<Share> sharesOf(String umid) {
        List<Share> list = new ArrayList<>();
        for (Share share : shares) {
            if (share.umid.equals(umid)) list.add(share);
        }
        return list;
    }

    /** null matches anything. */
    private void removeShares(String ownerId, String friendId, String umid) {
        for (Iterator<Share> it = shares.iterator(); it.hasNext(); ) {
            Share share = it.next();
            if ((ownerId == null || share.ownerId.equals(ownerId)) && (friendId == null || share.friendId.equals(friendId))
                    && (umid == null || share.umid.equals(umid))) {
                it.remove();
            }
        }
    }

    // ================================================================ pushes

    /** Queues a device's password, key and (for a friend) rights on the account's sessions that listed their devices. */
    private void pushDevice(String accountId, Device device, Share share, Session only) {
        JsonObject content = deviceJson(device, share);
        String text = message("pushDevDynamicPwd", content).toString();
        for (Session session : sessions.values()) {
            if (accountId.equals(session.accountId) && session.sawDevices && (only == null || only == session)) {
                session.messages.offer(text);
            }
        }
    }

    /** cloud.pushDevicePassword "UMID:PASSWORD": set once, pushed once to each session that can see the device. */
    private void queueSettingPush(Session session) {
        String setting = System.getProperty("cloud.pushDevicePassword", "");
        int colon = setting.indexOf(':');
        if (colon < 0 || setting.equals(session.pushedSetting) || session.accountId == null || !session.sawDevices) return;
        Device device = devices.get(setting.substring(0, colon));
        if (device == null || device.ownerId == null) return;
        Share share = share(device.ownerId, session.accountId, device.umid);
        if (!session.accountId.equals(device.ownerId) && share == null) return;
        String password = setting.substring(colon + 1);
        if (!password.equals(device.password)) {
            device.password = password;
            Cameras.setDynamicPassword(device.umid, password);
            device.pwdExpiredTime = time(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
        }
        session.pushedSetting = setting;
        pushDevice(session.accountId, device, share, session);
    }

    /** cloud.devices "UMID:AUTHCODE,..." adds devices; cloud.alarms "UMID:N,..." adds N motion alarms each time it changes. */
    private void applySettings() {
        String devicesSetting = System.getProperty("cloud.devices", "");
        if (!devicesSetting.equals(appliedDevices)) {
            appliedDevices = devicesSetting;
            for (String entry : devicesSetting.split(",")) {
                String[] f = entry.trim().split(":", 2);
                if (f.length == 2) addDevice(f[0], f[1], "");
            }
        }
        String alarmsSetting = System.getProperty("cloud.alarms", "");
        if (!alarmsSetting.equals(appliedAlarms)) {
            appliedAlarms = alarmsSetting;
            for (String entry : alarmsSetting.split(",")) {
                String[] f = entry.trim().split(":", 2);
                if (f.length != 2) continue;
                int count = Integer.parseInt(f[1].trim());
                for (int i = count - 1; i >= 0; i--) {
                    Alarm alarm = new Alarm();
                    alarm.id = ++lastId;
                    alarm.devId = f[0];
                    alarm.time = time(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10L * i));
                    alarms.add(alarm);
                }
            }
        }
    }

    // ================================================================ OAuth

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(body(exchange));
        Account account;
        synchronized (this) {
            if ("password".equals(form.get("grant_type"))) {
                account = byAccount(form.get("usr"));
                if (account != null && !sha256(account.pwd).equals(form.get("pwd"))) account = null;
            } else if ("refresh_token".equals(form.get("grant_type"))) {
                String id = verify(form.get("refresh_token"), "refresh");
                account = id == null ? null : accounts.get(id);
            } else {
                reply(exchange, 400, "{\"error\":\"unsupported_grant_type\"}", null);
                return;
            }
        }
        if (account == null) {
            reply(exchange, 400, "{\"error\":\"invalid_grant\"}", null);
            return;
        }
        long accessSeconds = Long.getLong("cloud.accessTokenSeconds", 3600);
        JsonObject answer = obj("access_token", jwt(account.id, "access", accessSeconds),
                "refresh_token", jwt(account.id, "refresh", TimeUnit.DAYS.toSeconds(30)),
                "token_type", "bearer", "expires_in", accessSeconds);
        reply(exchange, 200, answer.toString(), null);
    }

    private String jwt(String subject, String type, long seconds) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject payload = obj("sub", subject, "typ", type, "exp", System.currentTimeMillis() / 1000 + seconds,
                "jti", randomText(12, null));
        String signed = header + "." + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + encoder.encodeToString(hmac(signed));
    }

    /** The account id of a valid, unexpired token of the type, else null. */
    private String verify(String token, String type) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) return null;
        String signature = Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(parts[0] + "." + parts[1]));
        if (!signature.equals(parts[2])) return null;
        JsonObject payload = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                .getAsJsonObject();
        if (!type.equals(payload.get("typ").getAsString()) || payload.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        return payload.get("sub").getAsString();
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ alarm server

    private void alarm(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = form("GET".equals(exchange.getRequestMethod())
                ? exchange.getRequestURI().getRawQuery() : body(exchange));
        synchronized (this) {
            applySettings();
            if (path.equals("login")) {
                String id = verify(form.get("accessToken"), "access");
                if (id == null || !id.equals(form.get("accountId"))) {
                    reply(exchange, 401, "{}", null);
                    return;
                }
                String sid = randomText(24, null);
                alarmSessions.put(sid, id);
                if (form.containsKey("pushToken")) pushTokens.put(id, form.get("pushMode") + ":" + form.get("pushToken"));
                reply(exchange, 200, "{\"result\":0}", ALARM_COOKIE + "=" + sid + "; Path=/alarm/");
                return;
            }
            String sid = cookie(exchange, ALARM_COOKIE);
            String accountId = sid == null ? null : alarmSessions.get(sid);
            if (accountId == null) {
                reply(exchange, 404, "{}", null);
                return;
            }
            JsonObject answer = obj("result", 0);
            switch (path) {
                case "logout":
                    alarmSessions.remove(sid);
                    pushTokens.remove(accountId);
                    break;
                case "list":
                    answer = alarmList(accountId, form);
                    break;
                case "read":
                case "delete":
                    for (String id : form.get("ids").split(",")) {
                        for (Alarm alarm : alarms) {
                            if (String.valueOf(alarm.id).equals(id)) (path.equals("read") ? alarm.readBy : alarm.deletedBy).add(accountId);
                        }
                    }
                    break;
                case "settings":
                    String key = accountId + "/" + form.get("devId");
                    if ("POST".equals(exchange.getRequestMethod())) {
                        alarmPush.put(key, Integer.parseInt(form.get("push")));
                    } else {
                        answer = obj("push", alarmPush.containsKey(key) ? alarmPush.get(key) : 1);
                    }
                    break;
                case "pushToken":
                    pushTokens.put(accountId, form.get("pushMode") + ":" + form.get("token"));
                    break;
                default:
                    reply(exchange, 400, "{}", null);
                    return;
            }
            reply(exchange, 200, answer.toString(), null);
        }
    }

    /** Newest first, older than maxId, of the devices the account owns or is shared. */
    private JsonObject alarmList(String accountId, Map<String, String> q) {
        String devId = q.containsKey("devId") ? q.get("devId") : "";
        int event = q.containsKey("event") ? Integer.parseInt(q.get("event")) : 0;
        long maxId = q.containsKey("maxId") && !q.get("maxId").isEmpty() ? Long.parseLong(q.get("maxId")) : 0;
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 15;
        String start = q.containsKey("startTime") ? q.get("startTime") : "";
        String end = q.containsKey("endTime") ? q.get("endTime") : "";
        JsonArray list = new JsonArray();
        String last = String.valueOf(maxId);
        for (int i = alarms.size() - 1; i >= 0 && list.size() < count; i--) {
            Alarm alarm = alarms.get(i);
            Device device = devices.get(alarm.devId);
            boolean visible = device != null && (accountId.equals(device.ownerId) || share(device.ownerId, accountId, device.umid) != null);
            if (!visible || alarm.deletedBy.contains(accountId) || (maxId > 0 && alarm.id >= maxId)
                    || (!devId.isEmpty() && !devId.equals("0") && !devId.equals(alarm.devId)) || (event != 0 && event != alarm.event)
                    || (!start.isEmpty() && alarm.time.compareTo(start) < 0) || (!end.isEmpty() && alarm.time.compareTo(end) > 0)) {
                continue;
            }
            list.add(obj("id", String.valueOf(alarm.id), "devId", alarm.devId, "chNum", 1, "chName", device.name == null ? device.umid : device.name,
                    "event", alarm.event, "time", alarm.time, "msgState", alarm.readBy.contains(accountId) ? 1 : 0));
            last = String.valueOf(alarm.id);
        }
        return obj("maxId", last, "list", list);
    }

    // ================================================================ helpers

    private Account me(Session session) throws Refusal {
        Account account = session.accountId == null ? null : accounts.get(session.accountId);
        if (account == null) throw new Refusal(NOT_LOGGED_IN);
        return account;
    }

    private Account byAccount(String name) {
        for (Account account : accounts.values()) {
            if (account.account.equals(name)) return account;
        }
        return null;
    }

    /** The account c names by id (idField) or, failing that, by account name (nameField). */
    private Account user(JsonObject c, String idField, String nameField) throws Refusal {
        Account account = accounts.get(str(c, idField));
        if (account == null && nameField != null) account = byAccount(str(c, nameField));
        if (account == null) throw new Refusal(USER_NOT_FOUND);
        return account;
    }

    private static String str(JsonObject c, String name) {
        return c.has(name) && !c.get(name).isJsonNull() ? c.get(name).getAsString() : "";
    }

    /** Pairs of names and values (String, Number or JsonElement). */
    private static JsonObject obj(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            String name = (String) namesAndValues[i];
            if (value instanceof JsonElement) object.add(name, (JsonElement) value);
            else if (value instanceof Number) object.addProperty(name, (Number) value);
            else object.addProperty(name, (String) value);
        }
        return object;
    }

    private static JsonObject message(String command, JsonElement content) {
        return obj("header", obj("command", command, "result", 0), "content", content);
    }

    private String randomText(int length, String alphabet) {
        String chars = alphabet != null ? alphabet : "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Lower-case hex SHA-256: how the app sends an auth code it marks as encrypted, and OAuth's pwd. */
    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String pair : header.split(";")) {
                String[] f = pair.trim().split("=", 2);
                if (f.length == 2 && f[0].equals(name)) return f[1];
            }
        }
        return null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null) return form;
        for (String pair : text.split("&")) {
            String[] f = pair.split("=", 2);
            if (f.length == 2) form.put(URLDecoder.decode(f[0], "UTF-8"), URLDecoder.decode(f[1], "UTF-8"));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, String body, String setCookie) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (setCookie != null) exchange.getResponseHeaders().add("Set-Cookie", setCookie);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ================================================================ state

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code) {
            super(String.valueOf(code));
            this.code = code;
        }
    }

    private static class Account {
        String id;
        String account;
        String pwd;
        String nick;
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, String> memoNames = new HashMap<>();
    }

    private static class Device {
        String umid;
        String authCode;
        String transparentBasedata;
        String dataEncodeKey;
        String ownerId;
        String name;
        String password;
        String pwdExpiredTime;
        String powers = "1";
        String weekdays = ALL_WEEKDAYS;
        String periods = ALL_DAY;
    }

    private static class Session {
        String sid;
        volatile String accountId;
        volatile boolean sawDevices;
        volatile boolean dropped;
        volatile int poll;
        String pushedSetting;
        final LinkedBlockingDeque<String> messages = new LinkedBlockingDeque<>();
    }

    private static class Share {
        String ownerId;
        String friendId;
        String umid;
        String powers;
        String weekdays;
        String periods;
    }

    private static class FriendRequest {
        String fromId;
        String toId;
        String msg;
        String memoName;
        int isRead;
        int status;
    }

    private static class Invitation {
        String code;
        String umid;
        String ownerId;
        long expires;
    }

    private static class Alarm {
        long id;
        String devId;
        int event = 2;
        String time;
        final Set<String> readBy = new HashSet<>();
        final Set<String> deletedBy = new HashSet<>();
    }
}
