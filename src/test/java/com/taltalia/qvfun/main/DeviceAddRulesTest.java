/*
 * Checks the rules under the device add flows through direct calls and single screens rather than
 * full walks: camera-id validation, the scanner's handling of label text, the binding-status codes
 * and bind errors of DeviceAddModel2, and how DeviceAddConfigActivity reacts when its lookup or
 * its time-zone setting fails. Helpers make cameras registered with both Cameras and the
 * CloudServer, build DeviceAddInfo values, and idle the main looper until the loading indicator
 * clears. Most tests first call ready and log in a fresh account, and system properties such as
 * scanner.text and camera.ID.online steer the scanner and the cameras.
 */
package com.taltalia.qvfun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taltalia.briton.iot.devtools.CloudCalls.await;
import static com.taltalia.briton.iot.devtools.CloudCalls.bind;
import static com.taltalia.briton.iot.devtools.CloudCalls.logIn;
import static com.taltalia.briton.iot.devtools.CloudCalls.ready;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.taltalia.briton.iot.R;
import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.model.DeviceAddModel2;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;
import com.taltalia.standin.cloud.CloudServer;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the add flows rest on: camera ids, the binding states, the bind errors, the last step's lookup and time zone. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddRulesTest {
    /**
     * Counts cameras made by this class, giving each a distinct id and number.
     */
    private static int cameras;

    /** The first value, or the error's message. */
    private static Object first(Observable<?> observable) throws Exception {
        // The value or the error's message goes into the same reference, so tests compare either
        // one with assertEquals.
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, e -> result.set(e.getMessage()));
        return await(result);
    }

    private static Camera camera(String online) throws Exception {
        // A nanoTime part below one billion plus the counter keeps ids apart between tests and
        // runs.
        String id = "RULES" + System.nanoTime() % 1000000000L + (++cameras);
        // Set before the Camera is created, so the camera starts with this online state.
        System.setProperty("camera." + id + ".online", online);
        Camera camera = new Camera(id, 200 + cameras);
        Cameras.add(camera);
        // Registered with the fixed code 123456, which info and the bind calls use.
        CloudServer.start().addDevice(id, "123456", camera.ability());
        return camera;
    }

    private static DeviceAddInfo info(String cid, String code) {
        DeviceAddInfo info = new DeviceAddInfo();
        info.setCid(cid);
        info.setDevicePassword(code);
        return info;
    }

    /** The last add step for the camera, once it has looked the camera up (its loading ended, at most 10 s). */
    private static DeviceAddConfigActivity addConfig(String cid) throws Exception {
        // The screen gets its DeviceAddInfo as the "result" extra, with code 123456; setup takes
        // it through create, start and resume.
        DeviceAddConfigActivity screen = Robolectric.buildActivity(DeviceAddConfigActivity.class,
                new Intent().putExtra("result", info(cid, "123456"))).setup().get();
        idleWhileLoading();
        return screen;
    }

    private static void idleWhileLoading() throws Exception {
        // Runs at least 20 rounds, so background work can raise its loading before the check
        // counts, and at most 1000 rounds of 10 ms, about 10 seconds of sleep.
        for (int i = 0; i < 1000 && (i < 20 || AppDriver.loading()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theLastAddStepOfACameraNotInTheAccountsListEndsItsLoading() throws Exception {
        ready();
        assertTrue(logIn("rules", "rules" + System.nanoTime() + "@example.com", "pwd") instanceof QvUser);
        // The id is neither registered nor bound, so the lookup fails.
        addConfig("NOSUCHCAMERA2");
        assertFalse(AppDriver.loading());
        // The failed lookup must end the loading and show the network error toast.
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeZoneTheCameraDoesNotTakeLeavesTheLastAddStepOpen() throws Exception {
        ready();
        assertTrue(logIn("rules", "rules" + System.nanoTime() + "@example.com", "pwd") instanceof QvUser);
        Camera camera = camera("true");
        QvDevice device = new QvDevice();
        device.setUmid(camera.id);
        device.setDevName("Porch");
        device.setAuthCode("123456");
        // Bound directly through the cloud, so the screen finds it in the account.
        assertTrue(bind(device) instanceof QvDevBindResp);
        DeviceAddConfigActivity screen = addConfig(camera.id);
        Cameras.remove(camera); // switched off: Confirm can be tried again
        screen.findViewById(R.id.bt_confirm).performClick();
        idleWhileLoading();
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        // After the failed time-zone step the screen stays open for another Confirm.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cameraIdsAreFourLettersOrDigitsAtLeast() {
        // Sixteen letters and digits pass, as do four in mixed case; three characters, a hyphen or
        // null fail, and null does not throw.
        assertTrue(ActivityUtil.isValidCid("CAM0000000000001"));
        assertTrue(ActivityUtil.isValidCid("a1B2"));
        assertFalse(ActivityUtil.isValidCid("AB1"));
        assertFalse(ActivityUtil.isValidCid("CAM-0001"));
        assertFalse(ActivityUtil.isValidCid(null));
    }

    @Test
    public void aLabelTextNeedsFourFieldsElseTheScannerSaysSoAndLooksAgain() throws Exception {
        // Only three fields, one short of a valid label.
        System.setProperty("scanner.text", "IPC CAM0000000000001 123456");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            AppDriver driver = AppDriver.start(ScannerActivity.class.getName(), "", new PrintStream(out, true));
            assertTrue(out.toString(), out.toString().contains("\"Not a camera QR code\""));
            // Cleared so the next check sees only what the rescan printed.
            out.reset();
            driver.run("click button1");
            assertTrue(out.toString(), out.toString().contains("\"Not a camera QR code\""));
            // After button1 the scanner reads the same text again, reports it again and stays on
            // top.
            assertEquals(ScannerActivity.class, driver.top().getClass());
        } finally {
            System.clearProperty("scanner.text");
        }
    }

    @Test
    public void aBindingQueryThatFailsEndsTheProgressAndTheScannerLooksAgain() throws Exception {
        ready();
        // Kept so the finally block can restore the real cloud address.
        String cloud = SDKVariates.URL_AUTH_USER;
        int closedPort;
        // Port 0 gets a free port from the system; closing the socket at the end of the try leaves
        // nothing listening there, so requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SDKVariates.URL_AUTH_USER = "http://127.0.0.1:" + closedPort + "/"; // the cloud cannot be reached
        // Four fields, so the scanner accepts the label and starts the binding query.
        System.setProperty("scanner.text", "IPC CAM0000000000001 123456 X1");
        try {
            AppDriver driver = AppDriver.start(ScannerActivity.class.getName(), "", new PrintStream(new ByteArrayOutputStream(), true));
            // Cleared right after start so a rescan would not read the label again.
            System.clearProperty("scanner.text"); // read once
            // A progress dialog must be up while the query is running.
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog));
            // The failed query must clear the loading and leave the scanner on top.
            driver.until("", () -> !AppDriver.loading());
            assertEquals(ScannerActivity.class, driver.top().getClass());
        } finally {
            SDKVariates.URL_AUTH_USER = cloud;
            System.clearProperty("scanner.text");
            AppDriver.closeAll();
        }
    }

    @Test
    public void bindingStatesAndBindErrors() throws Exception {
        ready();
        Object loggedIn = logIn("rules", "rules" + System.nanoTime() + "@example.com", "pwd");
        assertTrue(String.valueOf(loggedIn), loggedIn instanceof QvUser);
        // The model is a shared instance, used here without any screen.
        DeviceAddModel2 model = DeviceAddModel2.getInstance();
        Camera online = camera("true");
        Camera offline = camera("false");
        // 0 unbound and offline (reset it), 1 unbound and online (add it)
        assertEquals(0, first(model.queryBindingAndStatus(info(offline.id, "123456"))));
        assertEquals(1, first(model.queryBindingAndStatus(info(online.id, "123456"))));

        android.content.Context context = RuntimeEnvironment.getApplication();
        // Binding both cameras moves them to the bound codes.
        assertTrue(first(model.bindDevice(context, info(online.id, "123456"))) instanceof QvDevice);
        assertTrue(first(model.bindDevice(context, info(offline.id, "123456"))) instanceof QvDevice);
        // 2 bound and online, 3 bound and offline: both refused as bound
        assertEquals(2, first(model.queryBindingAndStatus(info(online.id, "123456"))));
        assertEquals(3, first(model.queryBindingAndStatus(info(offline.id, "123456"))));

        // A camera the cloud does not know comes back as this error message.
        assertEquals("The camera does not exist", first(model.bindDevice(context, info("NOSUCHCAMERA1", "123456"))));
    }
}
