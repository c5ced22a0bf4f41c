/*
 * Drives the app's Messages tab and its push handling end to end under Robolectric. Each UI test
 * first calls account, which creates a fresh account with two bound cameras and sets the cloud's
 * alarm list, then calls messages, which opens the main tabs through an AppDriver and switches to
 * the alarm list. Every waited step goes through run: it holds until no loading dialog is up and
 * the check passes, and on timeout it rethrows with all the driver printed into out. The static
 * serial and the cam1 and cam2 ids are shared by the whole class. After each test, leave backs out
 * of any clip screen and waits for the playback progress threads to end.
 */
package com.taltalia.qvfun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taltalia.briton.iot.devtools.CloudCalls.bind;
import static com.taltalia.briton.iot.devtools.CloudCalls.logIn;
import static com.taltalia.briton.iot.devtools.CloudCalls.ready;


import android.view.View;
import android.widget.TextView;

import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.briton.iot.devtools.RealSleepSystemClock;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.playback.view.AlarmVideoPlaybackActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvfun.push.fcm.MyFirebaseMessagingService;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;
import com.taltalia.standin.cloud.CloudServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The jobs of the message tab and of push, walked from the main tabs against the stand-in cloud and cameras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RealSleepSystemClock.class)
public class AlarmJobsTest {
    /**
     * Numbers each account call so that emails, ids and camera numbers differ between tests in the
     * same class; it only grows.
     */
    private static int serial;
    /**
     * Ids of the latest account's two cameras, overwritten by every account call.
     */
    static String cam1, cam2;
    /**
     * Everything the driver prints; run attaches it to failures, and the push test searches it for
     * notification lines.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private AppDriver d;

    /** Leaves the clip screen, also when the test failed on it: its player poller ends with it. */
    @After
    public void leave() throws Exception {
        // Presses back at most three times and stops as soon as another screen is on top; the null
        // check covers a test that failed before messages started the driver.
        for (int i = 0; i < 3 && d != null && d.top() instanceof AlarmVideoPlaybackActivity; i++) {
            d.run("back");
        }
        // Polls up to 200 times at 50 ms, about 10 seconds, because the progress threads end some
        // time after their screen closes.
        for (int i = 0; i < 200 && pollers() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals("player pollers left running", 0, pollers());
    }

    /**
     * Counts live threads that have a frame of a class ending in
     * PlaybackPresenterImpl$ProgressTask anywhere in their stack; the break counts each thread
     * once, however many such frames it holds.
     */
    private static int pollers() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().endsWith("PlaybackPresenterImpl$ProgressTask")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** A new account owning two new cameras, with alarms "CAM:N" ({1} and {2} name the cameras), its session saved. */
    static void account(String alarms) throws Exception {
        ready();
        int n = ++serial;
        // Each id is a prefix, the serial and a suffix below 100000 taken from nanoTime; character
        // 5 is A or B, which the bind below turns into the names Cam A and Cam B.
        cam1 = "ALARMA" + n + "X" + System.nanoTime() % 100000;
        cam2 = "ALARMB" + n + "X" + System.nanoTime() % 100000;
        for (String id : new String[]{cam1, cam2}) {
            // The reference comparison works because id comes from an array built from the cam1
            // and cam2 references; for n = 1 the numbers are 42 and 43, and no two calls share
            // one.
            Camera camera = new Camera(id, 40 + 2 * n + (id == cam1 ? 0 : 1));
            Cameras.add(camera);
            CloudServer.start().addDevice(id, camera.authCode(), camera.ability());
        }
        String account = "alarm" + n + "x" + System.nanoTime() % 100000 + "@test.com";
        String pwd = PasswordEncryptor.encrypt("abc12345");
        Object user = logIn("al", account, pwd);
        // On failure the message is the string form of whatever logIn returned instead of a user.
        assertTrue(String.valueOf(user), user instanceof QvUser);
        for (String id : new String[]{cam1, cam2}) {
            // Binds with code 123456; the check requires a bind response for both cameras, not an
            // error object.
            assertEquals(QvDevBindResp.class, bind(new QvDevice("", "", "", 0, id, "Cam " + id.charAt(5), "123456", "", "")).getClass());
        }
        // Placeholders are replaced by the real ids, so "{1}:4,{2}:1" becomes "<cam1 id>:4,<cam2
        // id>:1"; the value is set only after both binds.
        System.setProperty("cloud.alarms", alarms.replace("{1}", cam1).replace("{2}", cam2));
        // The saved name, encrypted password and login type let MainTabActivity start straight
        // into the tabs.
        SessionManager.getInstance().saveUserName(account);
        SessionManager.getInstance().savePassword(pwd);
        SessionManager.getInstance().saveLoginType("email");
    }

    /** The main tabs once both cameras are listed, then the Messages tab once its first page is shown. */
    private void messages() throws Exception {
        d = AppDriver.start("com.taltalia.qvfun.main.view.MainTabActivity", "", new PrintStream(out, true));
        // tv_device_name#1 is the second device row, so this waits until both cameras are listed.
        run("", () -> d.find("tv_device_name#1") != null);
        run("click main_iv_callLog", () -> rows(d) > 0);
    }

    /** Runs the steps, then lets the app work until check holds and no loading dialog is up (at most 10 s). */
    private void run(String steps, final Callable<Boolean> check) throws Exception {
        try {
            // The check is called only once the loading dialog is down, because the &&
            // short-circuits.
            d.until(steps, () -> !AppDriver.loading() && check.call());
        } catch (AssertionError e) {
            throw new AssertionError(out.toString(), e);
        }
    }

    /**
     * Row count of the lv_alarm list adapter; the paging and filter tests compare it with exact
     * numbers.
     */
    private static int rows(AppDriver d) {
        return ((StickyListHeadersListView) d.find("lv_alarm")).getCount();
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void listLoadsOlderPagesAndFilters() throws Exception {
        // Gives cam1 150 alarms and cam2 3, enough for several 15-row pages.
        account("{1}:150,{2}:3");
        messages();
        assertEquals(15, rows(d));
        assertEquals("Cam B", text(d, "tv_device_name"));
        assertTrue(text(d, "header").matches("\\d{4}-\\d\\d-\\d\\d"));
        // The footer loads the next page and raises the count from 15 to 30.
        run("click xrefreshview_footer", () -> rows(d) == 30);
        // Item 2 of the first tab filters to the second camera alone, whose 3 alarms fill the
        // list; item 0 then restores the 15-row first page.
        run("click tv_tab#0; item ListView 2", () -> rows(d) == 3);
        assertEquals("Cam B", text(d, "tv_tab#0"));
        run("click tv_tab#0; item ListView 0", () -> rows(d) == 15);
        // Item 1 of the third tab narrows the list to between 1 and 15 rows; item 4 leaves it
        // empty, and then the load-more footer is hidden.
        run("click tv_tab#2; item ListView 1", () -> rows(d) > 0 && rows(d) <= 15);
        run("click tv_tab#2; item ListView 4", () -> rows(d) == 0);
        assertEquals(View.GONE, d.find("listview").findViewById(com.taltalia.briton.iot.R.id.xrefreshview_footer).getVisibility());
    }

    @Test
    public void alarmOpensItsClipWhichDeletesIt() throws Exception {
        account("{1}:4,{2}:1");
        messages();
        // Remembers the second row's time; once the first alarm is deleted from its clip screen,
        // that row must move to the top.
        String second = text(d, "tv_time#1");
        run("click rl_right#0", () -> d.top() instanceof AlarmVideoPlaybackActivity);
        // The clip screen's title button and the dialog's confirm delete the alarm and return to
        // the tabs, leaving 4 of the 5 alarms.
        run("click titlebar_right; click button1", () -> d.top() instanceof com.taltalia.qvfun.main.view.MainTabActivity && rows(d) == 4);
        assertEquals(second, text(d, "tv_time#0"));
    }

    @Test
    public void passwordDialogBindsTheDevice() throws Exception {
        account("{1}:2,{2}:2");
        messages();
        // Clearing cam2's password makes the first row's click ask for it; typing 123456 and
        // confirming must store a non-empty password.
        DeviceList.getDevice(cam2).setPassword("");
        run("click rl_right#0; type EditText 123456; click button1", () -> !"".equals(DeviceList.getDevice(cam2).getPassword()));
        run("click rl_right#0", () -> d.top() instanceof AlarmVideoPlaybackActivity);
        d.run("back");
    }

    @Test
    public void editModeDeletesTheSelectedThenAll() throws Exception {
        // Five alarms: deleting the one selected leaves 4, then delete with nothing selected
        // clears the list.
        account("{1}:3,{2}:2");
        messages();
        d.run("click titlebar_right");
        assertEquals(View.VISIBLE, d.find("ll_bottom").getVisibility());
        // Edit mode shows the bottom bar and hides the Messages tab button, which must come back
        // once the list is empty.
        assertEquals(View.GONE, d.top().findViewById(com.taltalia.briton.iot.R.id.main_iv_callLog).getVisibility());
        run("click iv_selected#0; click iv_delete; click button1", () -> rows(d) == 4);
        run("click iv_delete; click button1", () -> rows(d) == 0);
        assertEquals(View.VISIBLE, d.top().findViewById(com.taltalia.briton.iot.R.id.main_iv_callLog).getVisibility());
    }

    @Test
    public void pushesBecomeNotificationsWhoseTapOpensMessages() throws Exception {
        account("{1}:1,{2}:1");
        messages();
        // Switches to the device tab, then delivers an FCM token, which must be saved in the
        // session.
        d.run("click main_iv_device; fcm token=fcm-token-1");
        assertEquals("fcm-token-1", SessionManager.getInstance().getPushToken());
        // An alarm push for cam1; the expected notification pairs AlarmEvent 2 with Motion
        // detection and shows the alarm time.
        d.run("fcm AlarmId=9,DevUmid=" + cam1 + ",SensorChNo=1,CameraName=Cam A,NotReadCount=1,AlarmEvent=2,AlarmTime=2026-12-16 10:00:00");
        assertTrue(out.toString(), out.toString().contains("notification \"Briton IoT: Cam A Motion detection (2026-12-16 10:00:00)\""));
        // Tapping the notification must bring up the Messages title.
        run("notification", () -> text(d, "titlebar_title").equals("Messages"));
        // A share-request push must also become a notification naming its sender.
        d.run("fcm SrcAccountId=7,SrcName=Bob,DestName=me,RequestType=1,NotReadCount=1,DevInfo=x,AdditionalInfo=,RequestTime=10:01");
        assertTrue(out.toString(), out.toString().contains("notification \"Briton IoT: Bob "));
    }

    @Test
    public void aSharePushWithoutItsCountsIsDroppedWithoutACrash() {
        // Built on its own, without account or driver; the push lacks NotReadCount and the other
        // request fields, and the test passes if onMessageReceived returns without throwing.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("SrcAccountId", "7").addData("SrcName", "Bob").addData("DestName", "me").build());
    }
}
