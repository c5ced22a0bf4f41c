/*
 * Drives the device settings screens end to end. Each test creates a new account bound to a new
 * camera registered with CloudServer, starts the app on the main tabs through AppDriver, and opens
 * the settings screen from the device row. Steps are written as a script of clicks, typing and
 * list picks, and run waits until a check holds, adding the app's printed output to any failure.
 * Results are read back from the camera through its CGI paths, from DeviceList, from the DBFlow
 * Device table or from QvUserAuthCore calls. The After method closes every screen so no activity
 * carries into the next test.
 */
package com.taltalia.qvfun.deviceManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taltalia.briton.iot.devtools.CloudCalls.await;
import static com.taltalia.briton.iot.devtools.CloudCalls.bind;
import static com.taltalia.briton.iot.devtools.CloudCalls.logIn;
import static com.taltalia.briton.iot.devtools.CloudCalls.ready;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.briton.iot.devtools.RealSleepSystemClock;
import com.taltalia.core.QvUserAuthCore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceNameModifyActivity;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;
import com.taltalia.standin.cloud.CloudServer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltalia.briton.iot.R;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.view.DeviceAddResetActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.entity.DeviceList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {
    /**
     * Counts the cameras made in this JVM, so each gets a distinct id and index.
     */
    private static int cameras;
    /**
     * Collects everything AppDriver prints, including toasts. Tests search it, and run attaches it
     * to failures.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Camera camera;
    private AppDriver driver;
    /**
     * The camera's current auth code. cgi logs in with its hash, so a test that changes the code
     * on the camera must update this field too.
     */
    private String authCode = "123456";

    /** Leaves the screens: the settings screen's clock runs while it is open. */
    @After
    public void leave() {
        AppDriver.closeAll();
    }

    /** A new account that owns a new stand-in camera, and its device list on the main tabs; then the row's settings icon. */
    private void openSettings(String... cameraSettings) throws Exception {
        ready();
        // The counter plus the last three decimal digits of nanoTime, e.g. SETTINGS1001 followed
        // by 437 gives SETTINGS1001437.
        String id = "SETTINGS" + (1000 + ++cameras) + System.nanoTime() % 1000;
        // Settings come in key and value pairs and become properties named camera.<id>.<key>, set
        // before the Camera is built. An odd count throws at the last key.
        for (int i = 0; i < cameraSettings.length; i += 2) {
            System.setProperty("camera." + id + "." + cameraSettings[i], cameraSettings[i + 1]);
        }
        camera = new Camera(id, 50 + cameras);
        Cameras.add(camera);
        // The cloud learns the id, the auth code 123456 and the camera's ability data, which lets
        // the bind below succeed.
        CloudServer.start().addDevice(id, "123456", camera.ability());
        // The email derives from the camera id, so every test logs in as a new user.
        assertTrue(logIn("owner", id.toLowerCase() + "@example.com", "pwd") instanceof QvUser);
        QvDevice device = new QvDevice();
        device.setUmid(camera.id);
        device.setDevName("Porch");
        device.setAuthCode("123456");
        // A successful bind answers a QvDevBindResp, and any other object fails here.
        assertEquals(QvDevBindResp.class, bind(device).getClass());
        driver = AppDriver.start("com.taltalia.qvfun.main.view.MainTabActivity", "", new PrintStream(out, true));
        // First waits for a row's settings icon. Then it clicks the first one (#0) and waits for
        // the settings screen with the time zone loaded as GMT+08:00, the state every test starts
        // from.
        run("", () -> driver.find("iv_setting") != null);
        run("click iv_setting#0", () -> driver.top() instanceof DeviceConfigActivity && text("tv_time_zone").equals("GMT+08:00"));
    }

    /** Walks the steps, then lets the app work until the check holds (at most 10 s). */
    private void run(String steps, Callable<Boolean> check) throws Exception {
        try {
            // until runs the script and then polls the check. A timeout's AssertionError is
            // rethrown with the captured output appended.
            driver.until(steps, check);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ":\n" + out);
        }
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** Sets the stand-in camera's keys and values, as another phone would. */
    private void camera(String path, Object... keysAndValues) throws Exception {
        JsonObject body = new JsonObject();
        // Keys and values alternate, and Gson turns each value into JSON that keeps its type, e.g.
        // ("encrypted", false) becomes "encrypted": false.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        cgi(path, body);
    }

    private JsonObject camera(String path) throws Exception {
        // The same login as the write form, with a null body.
        return cgi(path, null);
    }

    /** What the stand-in camera answers now (auth-code login, through its tunnel or on the LAN). */
    private JsonObject cgi(String path, JsonObject body) throws Exception {
        // A direct camera is reached at its LAN address and port. Otherwise the call goes through
        // its tunnel port on 127.0.0.1.
        boolean direct = camera.isDirect();
        // Logs in as adminapp2 with the hash of the current authCode, so it follows any code
        // change a test has recorded.
        QvDevice login = new QvDevice("adminapp2", PasswordEncryptor.encrypt(authCode), direct ? camera.lanIp : "127.0.0.1",
                direct ? camera.lanPort() : camera.tunnelPort());
        return HttpDeviceManager.getInstance().call(login, path, null, body);
    }

    @Test
    public void loadFlipSwitchTimeZoneAndRename() throws Exception {
        openSettings();
        // The card text must end with the 30 GB total and the version must be V1.0.0. The used
        // space is not pinned.
        run("", () -> text("tv_sd_card_state").endsWith("GB/30.00GB") && text("tv_device_version").equals("V1.0.0"));
        assertEquals("GMT+08:00", text("tv_time_zone"));
        assertEquals("On", text("tv_motion_detection"));
        assertEquals("All day", text("tv_device_video_program"));

        // Each switch is checked on the camera itself: flip becomes 1 and videoSwitch becomes 0.
        run("click iv_screen_flip", () -> camera("/cgi/info").get("flip").getAsInt() == 1);
        run("click iv_video_switch", () -> camera("/cgi/info").get("videoSwitch").getAsInt() == 0);
        // Picking list entry 3 must move the zone away from GMT+08:00, and the camera must report
        // the same text the screen shows.
        run("click ll_time_zone_setting; item lv_time_zone 3", () -> !text("tv_time_zone").equals("GMT+08:00")
                && camera("/cgi/info").get("timeZone").getAsString().equals(text("tv_time_zone")));

        // An empty name is refused, so the rename screen stays on top.
        driver.run("click ll_device_name; type et_device_name ; click titlebar_right");
        assertEquals(DeviceNameModifyActivity.class, driver.top().getClass());
        run("type et_device_name Garden; click titlebar_right", () -> text("tv_device_name").equals("Garden"));
    }

    @Test
    public void verificationCodeWrongThenChanged() throws Exception {
        openSettings();
        // Filled in with a wrong old code. The new code and its confirmation match at eight
        // digits.
        driver.run("click ll_modify_verification_code; type et_old_code 654321; type et_new_code 87654321; type et_confirm_code 87654321");
        run("click titlebar_right", () -> out.toString().contains("toast \"The old verification code is wrong\""));
        // With the right old code the screen closes back to settings. The camera and the phone's
        // DeviceList entry must both hold the new code.
        run("type et_old_code 123456; click titlebar_right", () -> driver.top() instanceof DeviceConfigActivity);
        assertTrue(camera.checkAuthCode("87654321"));
        assertEquals("87654321", DeviceList.getDevice(camera.id).getAuthCode());
    }

    @Test
    @Config(shadows = RealSleepSystemClock.class) // the wait for the new dynamic password takes its real time
    public void verificationCodeChangedIsKeptWhenTheScreenIsLeftBeforeTheAnswer() throws Exception {
        openSettings();
        driver.run("click ll_modify_verification_code; type et_old_code 123456; type et_new_code 87654321; type et_confirm_code 87654321");
        // Back at once (the loading dialog, then the screen); then the cloud pushes the new dynamic password
        run("click titlebar_right; back; back", () -> driver.top() instanceof DeviceConfigActivity);
        try {
            // Makes the cloud push a new dynamic password for this camera id. The app must still
            // store the new code although the screen that asked for it is gone. The property is
            // cleared in finally so later tests get no push.
            System.setProperty("cloud.pushDevicePassword", camera.id + ":dyn24682468");
            // Waits on the DeviceList entry, since no change screen is left to show the result.
            run("", () -> "87654321".equals(DeviceList.getDevice(camera.id).getAuthCode()));
        } finally {
            System.clearProperty("cloud.pushDevicePassword");
        }
        assertTrue(camera.checkAuthCode("87654321"));
    }

    @Test
    public void alarmSettings() throws Exception {
        openSettings();
        // Opening motion detection shows its alarm switch on. Turning that switch off must also
        // turn the alarm server's push off for the camera.
        run("click ll_motion_detection", () -> icon("iv_motion_detection_alarm") == R.drawable.btn_switch_on);
        run("click iv_motion_detection_alarm", () -> !alarmPush() && icon("iv_motion_detection_alarm") == R.drawable.btn_switch_off);
        // The step at index 5 sets sensitivity 6 on the camera.
        run("click sensitivity_step#5", () -> camera("/cgi/info").get("motionSensitivity").getAsInt() == 6);
        // The alarm program list must show seven rows.
        run("click ll_motion_detection_alarm_program", () -> ((ListView) driver.find("listview")).getCount() == 7);
        // Row 1 is edited: both time pickers are switched to typed input, then 08:30 to 18:00 is
        // entered. The camera stores these with seconds in programs[1], as 08:30:00 and 18:00:00.
        driver.run("item listview 1; click toggle_mode#0; click toggle_mode#1;"
                + "type input_hour#0 08; type input_minute#0 30; type input_hour#1 18; type input_minute#1 00");
        run("click tv_confirm", () -> camera("/cgi/alarmprogram").getAsJsonArray("programs").get(1).getAsJsonObject().get("startTime").getAsString().equals("08:30:00"));
        assertEquals("18:00:00", camera("/cgi/alarmprogram").getAsJsonArray("programs").get(1).getAsJsonObject().get("endTime").getAsString());
        // Turning motion detection off clears it on the camera and hides the whole alarm section.
        run("click iv_motion_detection", () -> !camera("/cgi/info").get("motionDetection").getAsBoolean()
                && driver.top().findViewById(R.id.ll_motion_detection_alarm).getVisibility() == View.GONE);
    }

    @Test
    public void cardFormatUpgradeAndRecordingPlan() throws Exception {
        openSettings("card", "unformatted");
        run("", () -> text("tv_sd_card_state").equals("Not formatted"));
        // The format is confirmed in a dialog, whose positive button is android:button1. The
        // camera then reports status 4 for its first card.
        run("click ll_sd_card; click bt_format; click android:button1", () -> out.toString().contains("toast \"The card is formatted\""));
        assertEquals(4, camera("/cgi/tfcard").getAsJsonArray("cards").get(0).getAsJsonObject().get("status").getAsInt());
        // Back on settings, the shown card state equals what DeviceList now holds.
        run("back", () -> text("tv_sd_card_state").equals(DeviceList.getDevice(camera.id).getSdCardState()));

        // The upgrade moves the camera from V1.0.0 to V1.1.0, and the settings screen then shows
        // the new version.
        run("click ll_device_version; click bt_upgrade", () -> out.toString().contains("toast \"The camera runs the new firmware\""));
        assertEquals("V1.1.0", camera("/cgi/info").get("version").getAsString());
        run("", () -> text("tv_device_version").equals("V1.1.0"));

        // Timed plan: day 0 is set from 08:30 to 23:59, which the camera stores as 08:30:00 to
        // 23:59:59.
        driver.run("click ll_device_video_program; click rb_timing; item listview 0; click toggle_mode#0; click toggle_mode#1;"
                + "type input_hour#0 08; type input_minute#0 30; type input_hour#1 23; type input_minute#1 59; click tv_confirm");
        run("click titlebar_right", () -> driver.top() instanceof DeviceConfigActivity && text("tv_device_video_program").equals("Timed"));
        JsonArray days = camera("/cgi/info").getAsJsonArray("videoProgramInfos");
        assertEquals("08:30:00 23:59:59", day(days, 0));
        // the days not set are sent as 00:00:00 (no recording), not as "00:00:00:00"
        assertEquals("00:00:00 00:00:00", day(days, 6));
    }

    /**
     * One day's startTime and endTime, joined by a space.
     */
    private static String day(JsonArray days, int index) {
        JsonObject day = days.get(index).getAsJsonObject();
        return day.get("startTime").getAsString() + " " + day.get("endTime").getAsString();
    }

    @Test
    public void staticIpSummerTimeAndTalkMode() throws Exception {
        openSettings();
        // The gateway 192.168.1 has only three parts, so saving is refused with the
        // example-address toast.
        driver.run("click ll_set_ip_address; click rb_manual_set; type et_ip 192.168.1.20; type et_submask 255.255.255.0; type et_gateway 192.168.1");
        run("click titlebar_right", () -> out.toString().contains("toast \"Enter addresses such as 192.168.1.10\""));
        run("type et_gateway 192.168.1.1; click titlebar_right", () -> driver.top() instanceof DeviceConfigActivity);
        JsonObject ip = camera("/cgi/ip");
        // dhcp is printed as raw JSON, so false shows without quotes.
        assertEquals("false 192.168.1.20 255.255.255.0 192.168.1.1", ip.get("dhcp") + " " + ip.get("ipAddress").getAsString() + " "
                + ip.get("submask").getAsString() + " " + ip.get("gateway").getAsString());

        // Summer time is switched on and three picks are made by list index. The camera stores
        // type week, start month 4, end week 5 and end hour 3: picks 3 and 4 become 4 and 5, while
        // the hour pick 3 stays 3.
        driver.run("click ll_summer_time; click cb_summer_time; click tv_start_month; item select_dialog_listview 3;"
                + "click tv_end_week; item select_dialog_listview 4; click tv_end_hour; item select_dialog_listview 3");
        run("click titlebar_right", () -> driver.top() instanceof DeviceConfigActivity
                && camera("/cgi/info").getAsJsonObject("summerTime").get("enabled").getAsBoolean());
        JsonObject summer = camera("/cgi/info").getAsJsonObject("summerTime");
        assertEquals("week 4 5 3", summer.get("type").getAsString() + " " + summer.get("startMonth") + " " + summer.get("endWeek") + " " + summer.get("endHour"));

        // Voice mode must also be saved in the local DBFlow Device row as talk single mode.
        run("click ll_device_talk_mode; click rb_voice_mode; back", () -> text("tv_device_talk_mode").equals("Voice mode"));
        assertTrue(SQLite.select().from(Device.class).where(Device_Table.cid.eq(camera.id)).querySingle().isTalkSingleMode());
    }

    @Test
    public void standAloneModeThenBackToTheHomeWifi() throws Exception {
        openSettings();
        // Stand-alone mode returns the app to the main tabs with the camera now direct.
        run("click ll_connect_mode; click bt_ok", () -> camera.isDirect() && driver.top() instanceof MainTabActivity);
        // the phone's database holds the stand-alone login without a code (this phone was never told
        // it), and another phone has changed it: the old one is refused (401), then the new one works
        driver.settle(1000);
        // The live DeviceList entry. Its empty password makes the next settings open ask for the
        // code.
        final Device device = DeviceList.getDevice(camera.id);
        device.setUsername("adminapp2");
        device.setPassword("");
        // Changes the code on the camera from 123456 to 24682468. authCode follows so that cgi can
        // still log in.
        camera("/cgi/authcode", "user", "adminapp2", "oldPwd", "123456", "newPwd", "24682468", "encrypted", false);
        authCode = "24682468";
        run("click iv_setting#0", () -> driver.find("et_input") != null);
        // The old code is refused: the password stays empty and the prompt stays open.
        run("type et_input 123456; click bt_confirm", () -> "".equals(device.getPassword()) && driver.find("et_input") != null);
        run("type et_input 24682468; click bt_confirm", () -> text("tv_time_zone").equals("GMT+08:00"));

        // Sets the camera clock to the start of 2020 with an empty zone. Setting the time from the
        // phone must bring it to the current year.
        camera("/cgi/time", "timeZone", "", "time", "2020-01-01t00:00:00z");
        run("click ll_set_time; click android:button1", () -> camera("/cgi/info").get("time").getAsString()
                .startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        // back to network mode: from the camera's hotspot, the home Wi-Fi picked from the list
        driver.run("wifi office; wifi home; wifi IPC_" + camera.id.substring(camera.id.length() - 4));
        // List entry 1 is the home network.
        run("click ll_connect_mode; click bt_ok; click iv_wifi_list; item select_dialog_listview 1", () -> text("et_wifi").equals("home"));
        // Once the Wi-Fi is set, the camera must be online and no longer direct, and the database
        // row must hold connect mode 0.
        run("type et_pwd secret123; click bt_set", () -> driver.find("bt_up") != null && camera.isOnline() && !camera.isDirect());
        assertEquals(0, SQLite.select().from(Device.class).where(Device_Table.cid.eq(camera.id)).querySingle().getConnectMode());
        run("click bt_up", () -> driver.top() instanceof MainTabActivity);
    }

    @Test
    public void bindAgainWithTheAuthCode() throws Exception {
        openSettings();
        // another phone of the account removed the camera: this one's copy has lost its password
        final QvDevice umid = new QvDevice();
        umid.setUmid(camera.id);
        final AtomicReference<Integer> unbound = new AtomicReference<>();
        // Unbinds the camera for this account outside the app. The result goes into unbound, and
        // await waits for it, with 0 meaning success.
        QvUserAuthCore.getInstance().unbindDevice(umid, new QvUserAuthCore.DevUnbindCallBack() {
            public void onUnbindDevice(int result) {
                unbound.set(result);
            }

            public void onFail(int code) {
                unbound.set(code);
            }
        });
        assertEquals(0, (int) await(unbound));
        // With the password cleared, the next settings action prompts for the code.
        DeviceList.getDevice(camera.id).setPassword("");
        // A wrong code gives the Wrong password toast. The right one stores a password, after
        // which the flip reaches the camera.
        run("click iv_screen_flip; type et_input 999999; click android:button1", () -> out.toString().contains("toast \"Wrong password\""));
        run("click iv_screen_flip; type et_input 123456; click android:button1", () -> !DeviceList.getDevice(camera.id).getPassword().isEmpty());
        run("click iv_screen_flip", () -> camera("/cgi/info").get("flip").getAsInt() == 1);
    }

    @Test
    public void wifiAgainThenDelete() throws Exception {
        openSettings();
        // Wi-Fi setup opens the add-device reset flow in mode 2, with this camera's id in the
        // result extra.
        run("click ll_wifi_set", () -> driver.top() instanceof DeviceAddResetActivity);
        assertEquals(2, AppConfig.addDeviceMode);
        assertEquals(camera.id, ((DeviceAddInfo) driver.top().getIntent().getParcelableExtra("result")).getCid());
        // Deleting returns to the main tabs, where the add-device button appears.
        run("back; click ll_delete; click android:button1", () -> driver.top() instanceof MainTabActivity && driver.find("main_device_btn_add_device") != null);
        final AtomicReference<Integer> status = new AtomicReference<>();
        QvDevice umid = new QvDevice();
        umid.setUmid(camera.id);
        // The cloud must then report binding status 0 for the camera.
        QvUserAuthCore.getInstance().queryDevBindingStatus(umid, new QvUserAuthCore.DevBindingStatusCallBack() {
            public void onQueryDevBindingStatus(int bound) {
                status.set(bound);
            }

            public void onFail(int code) {
                status.set(code);
            }
        });
        assertEquals(0, (int) await(status));
    }

    private int icon(String id) {
        // The resource id the drawable was created from, which tells the on and off switch icons
        // apart.
        return shadowOf(((ImageView) driver.find(id)).getDrawable()).getCreatedFromResId();
    }

    /** Whether the alarm server pushes the camera's alarms. */
    private boolean alarmPush() throws Exception {
        // blockingFirst waits on the calling thread for the alarm settings answer, and 1 counts as
        // push on.
        return QvAlarmCore.getInstance().queryAlarmSettings(camera.id).blockingFirst() == 1;
    }
}
