package com.taltalia.qvfun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.briton.iot.devtools.RealSleepSystemClock;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.playback.view.AlarmVideoPlaybackActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.StandIns;
import com.taltalia.standin.camera.Camera;
import com.taltalia.standin.cloud.CloudServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The jobs of the message tab and of push, walked from the main tabs against the stand-in cloud and cameras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RealSleepSystemClock.class)
public class AlarmJobsTest {
    private static int serial;
    static String cam1, cam2;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** A new account owning two new cameras, with alarms "CAM:N" ({1} and {2} name the cameras), its session saved. */
    static void account(String alarms) throws Exception {
        StandIns.start();
        final AtomicReference<Object> done = new AtomicReference<>();
        QvCore.getInstance().setInitListener(new QvCore.InitListener() {
            @Override
            public void onComplete() {
                done.set(true);
            }
        });
        await(done);
        int n = ++serial;
        cam1 = "ALARMA" + n + "X" + System.nanoTime() % 100000;
        cam2 = "ALARMB" + n + "X" + System.nanoTime() % 100000;
        for (String id : new String[]{cam1, cam2}) {
            Camera camera = new Camera(id, 40 + 2 * n + (id == cam1 ? 0 : 1));
            Cameras.add(camera);
            CloudServer.start().addDevice(id, camera.authCode(), camera.ability());
        }
        String account = "alarm" + n + "x" + System.nanoTime() % 100000 + "@test.com";
        String pwd = PasswordEncryptor.encrypt("abc12345");
        done.set(null);
        QvUserAuthCore.getInstance().userRegister("al", account, pwd, header(done));
        await(done);
        QvUser user = new QvUser();
        user.setAccount(account);
        user.setPwd(pwd);
        user.setAuthCode("");
        done.set(null);
        QvUserAuthCore.getInstance().userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser u) {
                done.set(header.getResult());
            }

            @Override
            public void onFail(int code) {
                done.set(code);
            }
        });
        assertEquals(0, await(done));
        for (String id : new String[]{cam1, cam2}) {
            done.set(null);
            QvUserAuthCore.getInstance().bindDevice(new QvDevice("", "", "", 0, id, "Cam " + id.charAt(5), "123456", "", ""),
                    new QvUserAuthCore.DeviceBindCallBack() {
                        @Override
                        public void onBindDevice(QvDevBindResp resp) {
                            done.set(0);
                        }

                        @Override
                        public void onFail(int code) {
                            done.set(code);
                        }
                    });
            assertEquals(0, await(done));
        }
        System.setProperty("cloud.alarms", alarms.replace("{1}", cam1).replace("{2}", cam2));
        SessionManager.getInstance().saveUserName(account);
        SessionManager.getInstance().savePassword(pwd);
        SessionManager.getInstance().saveLoginType("email");
    }

    static QvUserAuthCore.RespHeaderCallBack header(final AtomicReference<Object> done) {
        return new QvUserAuthCore.RespHeaderCallBack() {
            @Override
            public void onResult(QvRespHeader header) {
                done.set(header.getResult());
            }

            @Override
            public void onFail(int code) {
                done.set(code);
            }
        };
    }

    static Object await(AtomicReference<Object> done) throws Exception {
        for (int i = 0; i < 200 && done.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.get();
    }

    private AppDriver messages() throws Exception {
        AppDriver d = AppDriver.start("com.taltalia.qvfun.main.view.MainTabActivity", "", new PrintStream(out, true));
        d.run("wait 1500; click main_iv_callLog; wait 1000");
        return d;
    }

    private static int rows(AppDriver d) {
        return ((StickyListHeadersListView) d.find("lv_alarm")).getCount();
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void listLoadsOlderPagesAndFilters() throws Exception {
        account("{1}:150,{2}:3");
        AppDriver d = messages();
        assertEquals(15, rows(d));
        assertEquals("Cam B", text(d, "tv_device_name"));
        assertTrue(text(d, "header").matches("\\d{4}-\\d\\d-\\d\\d"));
        d.run("click xrefreshview_footer; wait 800");
        assertEquals(30, rows(d));
        d.run("click tv_tab#0; item ListView 2; wait 800");
        assertEquals(3, rows(d));
        assertEquals("Cam B", text(d, "tv_tab#0"));
        d.run("click tv_tab#0; item ListView 0; click tv_tab#2; item ListView 1; wait 800");
        assertTrue(out.toString(), rows(d) > 0 && rows(d) <= 15);
        d.run("click tv_tab#2; item ListView 4; wait 800");
        assertEquals(0, rows(d));
        assertEquals(View.GONE, d.find("listview").findViewById(com.taltalia.briton.iot.R.id.xrefreshview_footer).getVisibility());
    }

    @Test
    public void alarmOpensItsClipWhichDeletesIt() throws Exception {
        account("{1}:4,{2}:1");
        AppDriver d = messages();
        String second = text(d, "tv_time#1");
        d.run("click rl_right#0; wait 2500");
        assertTrue(out.toString(), d.top() instanceof AlarmVideoPlaybackActivity);
        d.run("wait 1000; click titlebar_right; click button1; wait 1500");
        assertTrue(out.toString(), d.top().getClass().getSimpleName().equals("MainTabActivity"));
        assertEquals(4, rows(d));
        assertEquals(second, text(d, "tv_time#0"));
    }

    @Test
    public void passwordDialogBindsTheDevice() throws Exception {
        account("{1}:2,{2}:2");
        AppDriver d = messages();
        DeviceList.getDevice(cam2).setPassword("");
        d.run("click rl_right#0; type EditText 123456; click button1; wait 1000");
        assertNotEquals("", DeviceList.getDevice(cam2).getPassword());
        d.run("click rl_right#0; wait 2500");
        assertTrue(out.toString(), d.top() instanceof AlarmVideoPlaybackActivity);
        d.run("back");
    }

    @Test
    public void editModeDeletesTheSelectedThenAll() throws Exception {
        account("{1}:3,{2}:2");
        AppDriver d = messages();
        d.run("click titlebar_right");
        assertEquals(View.VISIBLE, d.find("ll_bottom").getVisibility());
        assertEquals(View.GONE, d.top().findViewById(com.taltalia.briton.iot.R.id.main_iv_callLog).getVisibility());
        d.run("click iv_selected#0; click iv_delete; click button1; wait 1000");
        assertEquals(4, rows(d));
        d.run("click iv_delete; click button1; wait 1500");
        assertEquals(0, rows(d));
        assertEquals(View.VISIBLE, d.top().findViewById(com.taltalia.briton.iot.R.id.main_iv_callLog).getVisibility());
    }

    @Test
    public void pushesBecomeNotificationsWhoseTapOpensMessages() throws Exception {
        account("{1}:1,{2}:1");
        AppDriver d = messages();
        d.run("click main_iv_device; fcm token=fcm-token-1; wait 500");
        assertEquals("fcm-token-1", SessionManager.getInstance().getPushToken());
        d.run("fcm AlarmId=9,DevUmid=" + cam1 + ",SensorChNo=1,CameraName=Cam A,NotReadCount=1,AlarmEvent=2,AlarmTime=2026-12-16 10:00:00; wait 500");
        assertTrue(out.toString(), out.toString().contains("notification \"Briton IoT: Cam A Motion detection (2026-12-16 10:00:00)\""));
        d.run("notification; wait 500");
        assertEquals("Messages", text(d, "titlebar_title"));
        d.run("fcm SrcAccountId=7,SrcName=Bob,DestName=me,RequestType=1,NotReadCount=1,DevInfo=x,AdditionalInfo=,RequestTime=10:01; wait 500");
        assertTrue(out.toString(), out.toString().contains("notification \"Briton IoT: Bob "));
    }
}
