package com.taltalia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltalia.briton.iot.devtools.CloudCalls.await;
import static com.taltalia.briton.iot.devtools.CloudCalls.ready;

import android.os.Looper;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.main.devicepwd.DevicePwdPresenter;
import com.taltalia.qvfun.main.model.MainModel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvweb.oauth.QvOAuthManager;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.HttpException;

/** The SDK's cloud rules, through QvCore (started by App), QvUserAuthCore and QvAlarmCore against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudSdkTest {
    private static final AtomicInteger serial = new AtomicInteger();
    private final QvUserAuthCore core = QvUserAuthCore.getInstance();
    private String umid;

    @Before
    public void setUp() throws Exception {
        ready();
        umid = "CLOUDTEST" + serial.incrementAndGet() + System.nanoTime() % 100000;
        CloudServer.start().addDevice(umid, "123456", "");
    }

    @After
    public void tearDown() {
        System.clearProperty("cloud.pushDevicePassword");
        System.clearProperty("cloud.accessTokenSeconds");
        System.clearProperty("cloud.alarms");
    }

    @Test
    public void registeredAccountLogsInAndServerCodesReachTheCallbacks() throws Exception {
        String account = register();
        HeaderResult again = new HeaderResult();
        core.userRegister("tester", account, "other", again);
        assertEquals(100101102, await(again.header).getResult());
        assertEquals(100101103, login(account, "not-the-password").getResult());
        assertEquals(0, login(account, "pwd-" + account).getResult());

        assertEquals(100152004, bind(qvDevice("NO-SUCH-DEVICE", "123456")));
        assertEquals(100152003, bind(qvDevice(umid, "654321")));
        QvDevice hashed = qvDevice(umid, "8d969eef6ecad3c29a3a629280e686cf0c3f5d5a86aff3ca12020c923adc6c92");
        hashed.setTypeOfPwdEncrypted(1);
        assertEquals(0, bind(hashed));
        QvDevice listed = devices().get(0);
        assertEquals(umid, listed.getUmid());
        assertTrue(listed.getPassword().length() > 0);

        login(register(), null);
        assertEquals(100152002, bind(qvDevice(umid, "123456")));
    }

    @Test
    public void pushedDevicePasswordReachesDevicePwdPresentersDevice() throws Exception {
        login(register(), null);
        assertEquals(0, bind(qvDevice(umid, "123456")));
        Device device = new Device();
        device.setCid(devices().get(0).getUmid());
        DeviceList.mList.add(device);
        try {
            new DevicePwdPresenter(new MainModel(), null);
            System.setProperty("cloud.pushDevicePassword", umid + ":pushed-pwd");
            for (int i = 0; i < 1000 && !"pushed-pwd".equals(device.getPassword()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("pushed-pwd", device.getPassword());
        } finally {
            DeviceList.mList.remove(device);
        }
    }

    @Test
    public void lostSessionIsReopenedAndTheUserLoggedInAgain() throws Exception {
        login(register(), null);
        assertEquals(0, bind(qvDevice(umid, "123456")));
        CloudServer.start().dropSessions();
        List<QvDevice> list = null;
        for (int i = 0; i < 100 && list == null; i++) {
            Thread.sleep(200);
            list = devicesOrNull();
        }
        assertEquals(umid, list.get(0).getUmid());
    }

    @Test
    public void accessTokenIsReusedThenRefreshedWithoutThePassword() throws Exception {
        String account = register();
        login(account, null);
        String id = SDKVariates.ACCOUNT_ID;
        assertEquals(400, awaitError(QvOAuthManager.getInstance().getAccessToken(id, account, "wrong")).code());

        String first = awaitFirst(QvOAuthManager.getInstance().getAccessToken());
        assertEquals(first, awaitFirst(QvOAuthManager.getInstance().getAccessToken(id, account, "wrong")));

        QvOAuthManager.getInstance().clearToken(id);
        System.setProperty("cloud.accessTokenSeconds", "60");
        String shortLived = awaitFirst(QvOAuthManager.getInstance().getAccessToken());
        String refreshed = awaitFirst(QvOAuthManager.getInstance().getAccessToken(id, account, "wrong"));
        assertNotEquals(shortLived, refreshed);
    }

    @Test
    public void aMalformedOAuthUrlFailsTheTokenOnce() throws Exception {
        QvUser user = new QvUser();
        user.setIpRegionId(9999);
        QvOAuthManager.getInstance().init(user);
        QvOAuthManager.getInstance().setOAuthUrl(9999, "not a url");
        List<Throwable> undelivered = Collections.synchronizedList(new ArrayList<>());
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            QvOAuthManager.getInstance().getAccessToken("oauth-id", "oauth-user", "pwd").test()
                    .awaitDone(20, TimeUnit.SECONDS).assertErrorMessage("-1");
            Thread.sleep(300);
            assertEquals(Collections.emptyList(), undelivered);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            QvOAuthManager.getInstance().init(null);
        }
    }

    @Test
    public void alarmCallsFailAsHttpException404OnceTheAlarmSessionIsGone() throws Exception {
        login(register(), null);
        assertEquals(0, bind(qvDevice(umid, "123456")));
        System.setProperty("cloud.alarms", umid + ":3");
        QvAlarmMsg page = awaitFirst(QvAlarmCore.getInstance().getAlarmList(umid, 0, "", "", "0", 2));
        assertEquals(2, page.getList().size());
        String newest = page.getList().get(0).getId();
        assertTrue(page.getList().get(0).getTime().compareTo(page.getList().get(1).getTime()) >= 0);
        assertEquals(1, awaitFirst(QvAlarmCore.getInstance().getAlarmList(umid, 0, "", "", page.getMaxId(), 2)).getList().size());

        CloudServer.start().dropSessions();
        assertEquals(404, awaitError(QvAlarmCore.getInstance().deleteAlarmList(Collections.singletonList(newest))).code());
        awaitFirst(QvAlarmCore.getInstance().deleteAlarmList(Collections.singletonList(newest)).retry(3, new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable throwable) {
                CookieHelper.getInstance().clearAlarmCookie();
                return ((HttpException) throwable).code() == 404;
            }
        }));
        assertEquals(2, awaitFirst(QvAlarmCore.getInstance().getAlarmList(umid, 0, "", "", "0", 15)).getList().size());
    }

    // ------------------------------------------------------------------ helpers

    private static class HeaderResult implements QvUserAuthCore.RespHeaderCallBack {
        final AtomicReference<QvRespHeader> header = new AtomicReference<>();

        @Override
        public void onResult(QvRespHeader h) {
            header.set(h);
        }

        @Override
        public void onFail(int code) {
            throw new AssertionError("no answer: " + code);
        }
    }

    /** Registers a new email account whose pwd is "pwd-" + the account. */
    private String register() throws Exception {
        String account = "user" + serial.incrementAndGet() + "x" + System.nanoTime() + "@example.com";
        HeaderResult result = new HeaderResult();
        core.userRegister("tester", account, "pwd-" + account, result);
        assertEquals(0, await(result.header).getResult());
        return account;
    }

    private QvRespHeader login(String account, String pwd) throws Exception {
        QvUser user = new QvUser();
        user.setAccount(account);
        user.setPwd(pwd != null ? pwd : "pwd-" + account);
        final AtomicReference<QvRespHeader> header = new AtomicReference<>();
        core.userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader h, QvUser u) {
                header.set(h);
            }

            @Override
            public void onFail(int code) {
                throw new AssertionError("no answer: " + code);
            }
        });
        return await(header);
    }

    private static QvDevice qvDevice(String umid, String authCode) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setAuthCode(authCode);
        return device;
    }

    /** 0 when bound, else the failure code. */
    private int bind(QvDevice device) throws Exception {
        final AtomicReference<Integer> code = new AtomicReference<>();
        core.bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp resp) {
                code.set(resp.getDynamicPassword().isEmpty() ? -1 : 0);
            }

            @Override
            public void onFail(int c) {
                code.set(c);
            }
        });
        return await(code);
    }

    private List<QvDevice> devices() throws Exception {
        List<QvDevice> list = devicesOrNull();
        if (list == null) throw new AssertionError("no device list");
        return list;
    }

    /** null when the call failed. */
    private List<QvDevice> devicesOrNull() throws Exception {
        final AtomicReference<List<QvDevice>> list = new AtomicReference<>();
        final AtomicReference<Boolean> done = new AtomicReference<>();
        core.getDevList(new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> devices) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                list.set(devices);
                done.set(true);
            }

            @Override
            public void onFail(int code) {
                done.set(true);
            }
        });
        await(done);
        return list.get();
    }

    private static <T> T awaitFirst(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).blockingFirst();
    }

    private static HttpException awaitError(Observable<?> observable) {
        try {
            awaitFirst(observable);
        } catch (HttpException e) {
            return e;
        }
        throw new AssertionError("no HttpException");
    }
}
