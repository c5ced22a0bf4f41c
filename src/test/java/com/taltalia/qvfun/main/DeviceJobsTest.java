/*
 * Walks the device tab and each way of adding a camera, starting from registration through the
 * login screens with an AppDriver. Each test makes its own cameras with camera(), which sets
 * per-camera system properties, registers the camera with Cameras and the CloudServer, appends it
 * to cloud.devices and records it in mine, and tearDown removes those cameras and closes the
 * screens. setUp first drops every camera on the LAN so a LAN search finds only this test's
 * cameras. Steps go through run with a 15-second limit, and the helpers scan, chooser and confirm
 * share the path from the add menu to DeviceAddConfigActivity and back to the device tab. JUnit
 * runs the tests in name order.
 */
package com.taltalia.qvfun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.briton.iot.devtools.CloudCalls;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.alarm.DeviceListAdapter;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.StandIns;
import com.taltalia.standin.camera.Camera;
import com.taltalia.standin.cloud.CloudServer;
import com.velvelix.mvpart.util.FileStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetwork;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The device tab and the ways of adding a camera, walked from the login screen against the stand-ins. By name, a
 * test of the default graphics sandbox runs first: the stand-in cloud lives in the sandbox that started it, and only
 * reaches the cameras of that sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeviceJobsTest {
    /**
     * Counts cameras made by the class, for distinct ids and numbers.
     */
    private static int cameras;
    /**
     * Everything the driver prints; printed searches it for dialog and toast lines, and run adds
     * it to failures.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The cameras this test made; tearDown removes these and no others.
     */
    private final java.util.List<Camera> mine = new java.util.ArrayList<>();
    /**
     * Set by logIn; every step that drives screens needs logIn to have run first.
     */
    private AppDriver driver;

    /** The LAN holds this test's cameras alone (the add flows take the first camera a LAN search finds). */
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        for (Camera camera : Cameras.all()) {
            if (camera.isOnLan()) {
                Cameras.remove(camera);
            }
        }
    }

    @After
    public void tearDown() {
        // Screens are closed before the scanner text and cameras go, so the next test starts with
        // none left open.
        AppDriver.closeAll();
        // Clears any label a test left, so the next scanner does not read it.
        System.clearProperty("scanner.text");
        for (Camera camera : mine) {
            Cameras.remove(camera);
        }
    }

    /** A stand-in camera of its own (camera.ID.* settings given as key, value), announced to the cloud. */
    private Camera camera(String... settings) throws Exception {
        String id = "DEVJOB" + System.nanoTime() % 1000000000L + (++cameras);
        // Settings come in key and value pairs, so camera("online", "false") sets
        // camera.<id>.online to false; an odd count throws on the missing value.
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty("camera." + id + "." + settings[i], settings[i + 1]);
        }
        // 150 plus the counter, apart from the other classes' ranges as long as each stays below
        // 50 cameras.
        Camera camera = new Camera(id, 150 + cameras);
        Cameras.add(camera);
        mine.add(camera);
        CloudServer.start().addDevice(id, "123456", camera.ability());
        // a test in another sandbox (graphics mode) reaches the cloud that started first
        System.setProperty("cloud.devices", System.getProperty("cloud.devices", "") + "," + id + ":123456");
        return camera;
    }

    /** A new account registered and logged in through the login screens: the device tab. */
    private void logIn() throws Exception {
        RuntimeEnvironment.getApplication();
        // Camera and location permissions are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An empty class name starts the app at its default screen, which the steps below treat as
        // the login screen.
        driver = AppDriver.start("", "", new PrintStream(out, true));
        String email = "dev" + System.nanoTime() + "@example.com";
        // Registers under a nanoTime email, so accounts never collide, and waits for the login
        // button to return.
        run("click tv_register; type et_user_name devices; type et_email " + email
                + "; type et_password abc12345; type et_confirm_pwd abc12345; click bt_register", () -> driver.find("bt_login") != null);
        // Done once the main tabs are up and the device list view exists.
        run("type et_password abc12345; click bt_login", () -> driver.top() instanceof MainTabActivity && driver.find("main_device_lan_list_view") != null);
    }

    /** Walks the steps, then lets the app work until the check holds (at most 15 s). */
    private void run(String steps, Callable<Boolean> check) throws Exception {
        try {
            // Unlike the alarm tests, this waits only on the check, not on the loading dialog.
            driver.until(steps, 15, check);
        } catch (AssertionError e) {
            // The failure message is followed by all the output the driver printed.
            throw new AssertionError(e.getMessage() + ":\n" + out);
        }
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private boolean printed(String s) {
        return out.toString().contains(s);
    }

    /** The device tab's row of this camera, with its online state. */
    private static Device listed(Camera camera) {
        // Null while the device tab does not list the camera; status 1 is what the tests wait on
        // as online.
        return DeviceList.getDevice(camera.id);
    }

    /** The camera's settings as it answers them (auth-code login, through its tunnel). */
    private static JsonObject info(Camera camera) throws Exception {
        QvDevice login = new QvDevice("adminapp2", PasswordEncryptor.encrypt("123456"), "127.0.0.1", camera.tunnelPort());
        return HttpDeviceManager.getInstance().call(login, "/cgi/info", null, null);
    }

    /** The scanner of the add chooser's "networked camera" sees this label text. */
    private void scan(String label) throws Exception {
        // An empty label clears the property, so the scanner reads nothing and the test can go on
        // to another add way.
        if (label.isEmpty()) {
            System.clearProperty("scanner.text");
        } else {
            System.setProperty("scanner.text", label);
        }
        // Opens the add menu and its networked-camera entry, which starts the scanner.
        driver.run("click titlebar_right; click tv_share_to_friends");
    }

    /** The add-way chooser of a reset camera (waiting for its Wi-Fi), reached by scanning its label. */
    private Camera chooser() throws Exception {
        // The camera starts offline, so scanning it leads to the Wi-Fi setup path with bt_next.
        Camera camera = camera("online", "false");
        logIn();
        // Puts the phone on HomeNet, which the Wi-Fi screens fill in.
        driver.run("wifi HomeNet");
        scan("IPC " + camera.id + " 123456 X1");
        run("", () -> driver.find("bt_next") != null);
        run("click bt_next", () -> driver.find("bt_add_way_ap") != null);
        return camera;
    }

    /** Ends the add flow: the camera set online, Confirm, and the device tab shows it. */
    private void confirm(Camera camera) throws Exception {
        // Waits until the last step is on top, the camera is online and the latest dialog has
        // closed.
        run("", () -> driver.top() instanceof DeviceAddConfigActivity && camera.isOnline()
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the camera's settings loaded
        // Confirm must return to the main tabs with the camera listed.
        run("click bt_confirm", () -> driver.top() instanceof MainTabActivity && listed(camera) != null);
    }

    /** Binds the camera to the logged-in account as another phone of it would ("Porch"). */
    private void bind(Camera camera) throws Exception {
        QvDevice device = new QvDevice();
        device.setUmid(camera.id);
        device.setDevName("Porch");
        device.setAuthCode("123456");
        // On failure the message shows whatever the cloud returned instead of a bind response.
        Object bound = CloudCalls.bind(device);
        assertTrue(String.valueOf(bound), bound instanceof QvDevBindResp);
    }

    @Test
    public void deviceTabShowsEmptyStateThenMyCameraOnlineOnReturn() throws Exception {
        Camera camera = camera();
        logIn();
        // A new account with no cameras shows the add button.
        run("", () -> driver.find("main_device_btn_add_device").getVisibility() == View.VISIBLE);

        bind(camera);
        // Switching tabs away and back reloads the list; the check waits for the camera online and
        // the refresh ended.
        run("click main_iv_me; click main_iv_device", () -> listed(camera) != null && listed(camera).getStatus() == 1
                && !((android.support.v4.widget.SwipeRefreshLayout) driver.find("main_device_srl")).isRefreshing());
        // The name given by the bind is shown, and the add button is hidden once a camera is
        // listed.
        assertEquals("Porch", text("tv_device_name"));
        assertEquals(View.GONE, driver.top().findViewById(com.taltalia.briton.iot.R.id.main_device_btn_add_device).getVisibility());
    }

    /** The thumbnail of path as the image loader keeps it once loaded (at most 10 s). */
    private static Bitmap thumbnail(String path) throws InterruptedException {
        Bitmap bitmap = null;
        // Asks up to 500 times, sleeping 20 ms after each miss, about 10 seconds; the loader
        // returns null until the image is kept, and the callback is ignored.
        for (int i = 0; i < 500 && bitmap == null; i++) {
            bitmap = ImageLoader.getInstance(RuntimeEnvironment.getApplication()).loadImage(0, path, new Point(0, 0), true, (b, p) -> { });
            Thread.sleep(bitmap == null ? 20 : 0);
        }
        return bitmap;
    }

    @Test
    public void recycledRowShowsItsOwnCamerasThumbnail() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The directory the loader reads thumbnails from, named after the app name string.
        String dir = FileStorage.getStoragePath() + context.getString(com.taltalia.p2pv1.R.string.app_name) + "/thumbnail/";
        new File(dir).mkdirs();
        java.util.List<Device> devices = new java.util.ArrayList<>();
        for (String name : new String[]{"ROWA", "ROWB"}) {
            Device device = new Device();
            // nanoTime makes each cid, and so each file name, new.
            device.setCid(name + System.nanoTime());
            try (FileOutputStream jpg = new FileOutputStream(dir + device.getCid() + ".jpg")) {
                // A 16 by 9 JPEG at quality 90 is written for each camera.
                Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
            }
            devices.add(device);
        }
        String first = dir + devices.get(0).getCid() + ".jpg", second = dir + devices.get(1).getCid() + ".jpg";
        Bitmap secondThumbnail = thumbnail(second); // shown before, so kept
        DeviceListAdapter adapter = new DeviceListAdapter(context, null, devices);
        // Row 0 is created for the first camera, starting its thumbnail load.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null); // the row is recycled for the second camera while the first's loads
        // Waits until the first camera's thumbnail is kept, so its load has finished.
        thumbnail(first);
        Thread.sleep(100);
        // Idling the main looper delivers any pending result of the first load to the row.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the first's load ends
        ImageView cover = row.findViewById(com.taltalia.briton.iot.R.id.iv_cover);
        // The recycled row must still show the second camera's bitmap, the very instance loaded
        // earlier.
        assertSame(secondThumbnail, ((BitmapDrawable) cover.getDrawable()).getBitmap());
    }

    @Test
    public void scanLabelWithWrongCodeAsksForItThenSetsTimeZoneAndName() throws Exception {
        Camera camera = camera();
        logIn();
        // The label carries the wrong code 999999, so after the add question the app asks for the
        // code.
        scan("IPC " + camera.id + " 999999 X1");
        run("", () -> printed("The camera is online. Add it now?"));
        run("click button1", () -> driver.find("et_auth_code") != null);
        run("type et_auth_code 123456; click button1", () -> driver.top() instanceof DeviceAddConfigActivity);
        // The toast line is checked after the code is accepted.
        assertTrue(printed("toast \"Camera added\""));
        // Item 3 of the time-zone list gives a GMT- zone, which is kept to compare with the
        // camera.
        run("click ll_time_zone_setting; item lv_time_zone 3", () -> text("tv_time_zone").startsWith("GMT-"));
        String zone = text("tv_time_zone");
        run("click ll_device_name; type et_device_name Garage; click titlebar_right", () -> text("tv_device_name").equals("Garage"));
        // Waits until the camera itself reports the chosen zone through its settings.
        run("click bt_confirm", () -> driver.top() instanceof MainTabActivity && listed(camera) != null
                && zone.equals(info(camera).get("timeZone").getAsString()));
        run("", () -> text("tv_device_name").equals("Garage"));
    }

    @Test
    public void scanningACameraBoundToAnotherAccountIsRefused() throws Exception {
        Camera camera = camera();
        // Another account is logged in through CloudCalls and binds the camera before the test
        // registers its own.
        CloudCalls.ready();
        assertTrue(CloudCalls.logIn("other", "other" + System.nanoTime() + "@example.com", "pwd") instanceof QvUser);
        bind(camera);
        logIn();
        scan("IPC " + camera.id + " 123456 X1");
        run("", () -> printed("The camera is bound to another account"));
        run("click button1", () -> driver.top() instanceof MainTabActivity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeInAGalleryPictureIsRead() throws Exception {
        Camera camera = camera();
        // The label is encoded as a 300 by 300 QR code.
        BitMatrix matrix = new QRCodeWriter().encode("IPC " + camera.id + " 123456 X1", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules become opaque black and the rest opaque white.
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("label", ".png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        logIn();
        // With no label the scanner reads nothing, so the QR code comes only from the picked
        // picture.
        scan("");
        run("click tv_photo; pick " + file.getPath(), () -> printed("The camera is online. Add it now?"));
    }

    @Test
    public void idAndPasswordTypedThenSavedOnTheLan() throws Exception {
        // The offline camera is the one to add; porch is bound first to show that an added camera
        // is refused.
        Camera camera = camera("online", "false");
        Camera porch = camera();
        logIn();
        bind(porch);
        scan("");
        run("click titlebar_right; click tv_add", () -> driver.find("et_uid") != null);
        run("type et_uid " + porch.id + "; type et_pwd 123456; click bt_confirm", // added already: the screen stays
                () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The offline camera's id and code lead on to the Wi-Fi setup with bt_next.
        run("type et_uid " + camera.id + "; type et_pwd 123456; click bt_confirm", () -> driver.find("bt_next") != null);
        run("click bt_next; click bt_add_way_lan", () -> driver.find("bt_device_add_lan_next") != null);
        // The password is the id's last four characters followed by "homepass", so an id ending in
        // 1234 gives 1234homepass.
        camera.hearWifi("home", camera.id.substring(camera.id.length() - 4) + "homepass"); // its cable is plugged in
        // Waits 1500 ms before going on.
        run("wait 1500; click bt_device_add_lan_next", () -> driver.top() instanceof DeviceAddConfigActivity);
        confirm(camera);
        // Added this way, the camera is named by its id.
        assertEquals(camera.id, listed(camera).getDeviceName());
    }

    @Test
    public void lanSearchListOpensTheTypedAddWithTheCamerasId() throws Exception {
        // A camera on the LAN appears in the search list.
        Camera camera = camera("lan", "true");
        logIn();
        scan("");
        // The search list shows the camera's id, and its type is the camera's name.
        run("click titlebar_right; click tv_search", () -> text("tv_cid").equals(camera.id));
        assertEquals(camera.name(), text("tv_type"));
        // Picking the row opens the typed add with the id filled in.
        run("item list_device 0", () -> text("et_uid").equals(camera.id));
        run("type et_pwd 123456; click bt_confirm", () -> printed("The camera is online. Add it now?"));
    }

    @Test
    public void addWayHotspotGivesTheCameraTheWifi() throws Exception {
        camera("lan", "true"); // on the LAN, not on the hotspot
        Camera camera = chooser();
        // The hotspot is "IPC_" followed by the id's last four characters.
        String hotspot = "IPC_" + camera.id.substring(camera.id.length() - 4);
        run("click bt_add_way_ap", () -> text("tv_ssid").equals(hotspot));
        run("wifi " + hotspot + "; click bt_next", () -> driver.find("bt_device_add_ap_set_save") != null);
        // The save screen shows HomeNet, the phone's network before it joined the hotspot.
        assertEquals("HomeNet", text("tv_ssid"));
        driver.run("type tv_password homepass; click bt_device_add_ap_set_save");
        confirm(camera);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addWayQrCodeOnThePhoneIsReadByTheCamera() throws Exception {
        Camera camera = chooser();
        run("click bt_add_way_qr", () -> text("et_device_add_qr_wifi_ssid").equals("HomeNet"));
        run("type et_device_add_qr_wifi_password homepass; click bt_device_add_wifi_set_save", () -> driver.find("iv_device_add_qr_code") != null);
        // showqr shows the phone's code to the camera, which must then come online.
        run("showqr", camera::isOnline);
        // Saving leads to the last add step.
        run("click bt_device_add_qr_save", () -> driver.top() instanceof DeviceAddConfigActivity);
    }

    @Test
    public void addWaySoundWaveIsHeardByTheCamera() throws Exception {
        Camera camera = chooser();
        // The Wi-Fi name is filled in with HomeNet.
        run("click bt_add_way_voice", () -> text("et_device_add_voice_wifi_ssid").equals("HomeNet"));
        driver.run("type et_device_add_voice_wifi_password homepass; click bt_device_add_voice_wifi_send");
        confirm(camera);
    }

    @Test
    public void standAloneCameraOnItsHotspotWithAWrongPasswordFirstThenOffItsHotspot() throws Exception {
        // A stand-alone camera, reached on its own hotspot.
        Camera camera = camera("direct", "true");
        logIn();
        // tv_share_to_more opens the stand-alone add.
        driver.run("click titlebar_right; click tv_share_to_more");
        run("wifi IPC_" + camera.id.substring(camera.id.length() - 4) + "; click bt_next", () -> driver.find("et_input") != null);
        // A wrong code gives a toast and keeps the code field for another try.
        run("type et_input 999999; click bt_confirm", () -> printed("toast \"Wrong device password\"") && driver.find("et_input") != null);
        run("type et_input 123456; click bt_confirm", () -> listed(camera) != null && listed(camera).getStatus() == 1);
        // The camera is first in the device list, shown under its own name.
        assertEquals(camera.id, DeviceList.mList.get(0).getCid());
        assertEquals(camera.name(), text("tv_device_name#0"));
        // Back on HomeNet, tapping the camera shows the hotspot toast and the Wi-Fi setting
        // button.
        run("wifi HomeNet; click tv_device_name#0", () -> printed("toast \"This stand-alone camera cannot be reached: join its Wi-Fi hotspot first.\"")
                && driver.find("bt_set_wifi") != null);
    }

    @Test
    public void standAloneSearchStartsWhenTheSystemReportsTheWifiOnItsOwnThread() throws Exception {
        Camera camera = camera("direct", "true");
        logIn();
        // Goes past the hotspot step without the phone joining any Wi-Fi.
        driver.run("click titlebar_right; click tv_share_to_more; click bt_next");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // Calls every registered network callback off the main thread; any throwable is kept and
        // checked after join.
        Thread network = new Thread(() -> { // the system's network thread
            try {
                for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                    // A network with id 1 is reported as available to each callback.
                    callback.onAvailable(ShadowNetwork.newInstance(1));
                }
            } catch (Throwable e) {
                failed.set(e);
            }
        });
        network.start();
        network.join();
        assertNull(String.valueOf(failed.get()), failed.get());
        // The search must then reach the code field.
        run("", () -> driver.find("et_input") != null);
        run("type et_input 123456; click bt_confirm", () -> listed(camera) != null);
    }

    @Test
    public void wifiOfACameraAlreadyAddedIsSetAgainAskingForItsCode() throws Exception {
        Camera camera = camera("lan", "true");
        logIn();
        run("", () -> driver.find("main_device_btn_add_device").getVisibility() == View.VISIBLE); // the first load is done
        bind(camera);
        run("click main_iv_me; click main_iv_device", () -> listed(camera) != null);
        // The first row's setting button opens the camera's settings screen.
        run("click iv_setting#0", () -> driver.top() instanceof DeviceConfigActivity);
        run("click ll_wifi_set; click bt_next; click bt_add_way_ap", () -> driver.find("tv_ssid") != null);
        // Joins whatever hotspot name the screen shows.
        run("wifi " + text("tv_ssid") + "; click bt_next", () -> driver.find("bt_device_add_ap_set_save") != null);
        // A new network and password are sent, and the code is asked for.
        run("type tv_ssid NewNet; type tv_password newpass; click bt_device_add_ap_set_save", () -> driver.find("et_input") != null);
        // The right code returns to the settings screen with the Wi-Fi-set toast.
        run("type et_input 123456; click bt_confirm", () -> driver.top() instanceof DeviceConfigActivity
                && printed("toast \"The camera's Wi-Fi is set\""));
    }
}
