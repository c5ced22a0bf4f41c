package com.taltalia.qvfun.share;

import static org.junit.Assert.assertEquals;
import static com.taltalia.briton.iot.devtools.CloudCalls.await;
import static com.taltalia.briton.iot.devtools.CloudCalls.ready;

import android.view.View;
import android.widget.TextView;

import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.cloud.CloudServer;


import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sets up accounts, friendships and cameras in the stand-in cloud through the SDK, as the account
 * and device screens would, and drives the share screens with the AppDriver.
 */
class ShareFixture {
    private static final AtomicInteger serial = new AtomicInteger();
    private static final Map<String, String> ids = new HashMap<>();
    private static final QvUserAuthCore core = QvUserAuthCore.getInstance();
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /** What the app's main thread threw and nothing caught: on a phone, the app would have crashed. */
    final List<Throwable> crashes = new ArrayList<>();
    AppDriver driver;

    ShareFixture() throws Exception {
        ready();
        final DownChannelManager channel = DownChannelManager.getInstance();
        final AtomicReference<Boolean> connected = new AtomicReference<>();
        for (int i = 0; i < 500 && connected.get() == null; i++) {
            if (channel.isInit() && channel.isConnected()) connected.set(true);
            else Thread.sleep(10);
        }
        await(connected);
        DeviceList.mList.clear();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            crashes.add(e);
            e.printStackTrace();
        });
    }

    /** A new email account with this nick; its password is "pwd". */
    String account(String nick) throws Exception {
        final String account = nick.toLowerCase() + serial.incrementAndGet() + "x" + System.nanoTime() % 100000 + "@example.com";
        final AtomicReference<Integer> result = new AtomicReference<>();
        core.userRegister(nick, account, "pwd", new QvUserAuthCore.RespHeaderCallBack() {
            @Override
            public void onResult(QvRespHeader header) {
                result.set(header.getResult());
            }

            @Override
            public void onFail(int code) {
                result.set(code);
            }
        });
        assertEquals(0, (int) await(result));
        login(account);
        return account;
    }

    /** Logs the account in and keeps it as the app's user, as a login does. */
    void login(String account) throws Exception {
        QvUser user = new QvUser();
        user.setAccount(account);
        user.setPwd("pwd");
        final AtomicReference<QvUser> done = new AtomicReference<>();
        core.userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser info) {
                done.set(info);
            }

            @Override
            public void onFail(int code) {
                throw new AssertionError("no login: " + code);
            }
        });
        QvUser info = await(done);
        User me = new User();
        me.setId(info.getId());
        me.setAccount(account);
        me.setNick(info.getNick());
        AppConfig.setUser(me);
        ids.put(account, info.getId());
    }

    static String id(String account) {
        return ids.get(account);
    }

    /** a asks b to be a friend; b accepts, unless accept is false. Ends logged in as b. */
    void request(String a, String b, boolean accept) throws Exception {
        login(a);
        call(new Call() {
            public void run(QvUserAuthCore.ResponseCallBack cb) {
                core.FriendsAdd(id(b), b, "hello", "", cb);
            }
        });
        login(b);
        if (accept) {
            call(new Call() {
                public void run(QvUserAuthCore.ResponseCallBack cb) {
                    core.FriendsAuth(id(a), 1, cb);
                }
            });
        }
    }

    /** A camera of the cloud bound to owner (left logged in), named name. */
    String camera(String owner, String name) throws Exception {
        String umid = "SHARE" + serial.incrementAndGet() + "X" + System.nanoTime() % 100000;
        CloudServer.start().addDevice(umid, "123456", "");
        login(owner);
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setDevName(name);
        device.setAuthCode("123456");
        final AtomicReference<Integer> code = new AtomicReference<>();
        core.bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp resp) {
                code.set(0);
            }

            @Override
            public void onFail(int c) {
                code.set(c);
            }
        });
        assertEquals(0, (int) await(code));
        return umid;
    }

    /** The logged-in user's devices, as the cloud lists them. */
    List<QvDevice> loadDevices() throws Exception {
        final AtomicReference<List<QvDevice>> got = new AtomicReference<>();
        core.getDevList(new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> devices) {
                got.set(devices);
            }

            @Override
            public void onFail(int code) {
                throw new AssertionError("no device list: " + code);
            }
        });
        return await(got);
    }

    interface Call {
        void run(QvUserAuthCore.ResponseCallBack cb);
    }

    /** Runs a cloud call that answers a ResponseCallBack; it must succeed. */
    static void call(Call call) throws Exception {
        final AtomicReference<Integer> code = new AtomicReference<>();
        call.run(new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int c) {
                code.set(c);
            }

            @Override
            public void onFail(int c) {
                code.set(c);
            }
        });
        assertEquals(0, (int) await(code));
    }

    // ------------------------------------------------------------ the screens

    /** Opens the share screen (or the class, or "" the launcher) with "k=v,..." extras. */
    void open(String screen, String extras) throws Exception {
        String name = screen.isEmpty() || screen.contains(".") ? screen : "com.taltalia.qvfun.share.view." + screen;
        driver = AppDriver.start(name, extras, new PrintStream(printed, true));
    }

    /** Starts the app from its launcher with the account's session saved: it opens the main tabs, logged in. */
    void launchAs(String account) throws Exception {
        SessionManager.getInstance().saveUserName(account);
        SessionManager.getInstance().savePassword("pwd");
        SessionManager.getInstance().saveLoginType("email");
        open("", "");
    }

    /** Runs the steps, then lets the app work until check holds and no loading dialog is up (at most 10 s); the app must not crash. */
    void run(String steps, final Callable<Boolean> check) throws Exception {
        try {
            driver.until(steps, () -> !AppDriver.loading() && check.call());
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; printed:\n" + printed);
        }
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed after '" + steps + "'", crashes.get(0));
        }
    }

    Callable<Boolean> on(final String screen) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return driver.top() != null && driver.top().getClass().getSimpleName().equals(screen);
            }
        };
    }

    /** No screen is left open. */
    Callable<Boolean> closed() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return driver.top() == null;
            }
        };
    }

    /** The app has shown this toast. */
    Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return printed.toString().contains("toast \"" + text + "\"");
            }
        };
    }

    Callable<Boolean> shows(final String id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(id).equals(text);
            }
        };
    }

    String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    boolean visible(String id) {
        try {
            return driver.find(id).getVisibility() == View.VISIBLE;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
