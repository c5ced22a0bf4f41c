/*
 * Walks live preview, SD-card playback reached from preview, and the photo album on their screens,
 * using Camera objects registered with Cameras and the CloudServer and listed in DeviceList.mList.
 * loginWithCamera registers and logs in a fresh account, then adds its cameras. The static serial
 * and nanoTime keep names and ids apart across the tests of one run. Each test grants storage and
 * audio permissions first, and leave() backs out of the screens afterwards. Assertions read player
 * state by window index from the player singletons, along with toasts, view texts and file counts
 * in the album and video folders, which keep their files between tests.
 */
package com.taltalia.qvfun.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.briton.iot.devtools.CloudCalls;
import com.taltalia.briton.iot.devtools.RealSleepSystemClock;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;
import com.taltalia.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/** The jobs of live preview, SD-card playback and the photo album, walked on the screens against stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class VideoJobsTest {
    /**
     * 24 * 3600 gives 86400 as an int; multiplying by 1000L makes the product 86,400,000 as a
     * long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Static, so every call to loginWithCamera in the run gets a new number.
     */
    private static int serial;
    private final PrintStream out = System.out;
    /**
     * Kept in a field so that leave() can back out of whatever screen the test opened.
     */
    private AppDriver d;

    @Before
    public void setUp() {
        // Granted on the application before any screen starts, so the screens find these
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Leaves the screens, so that no player poller outlives the test. */
    @After
    public void leave() throws Exception {
        // At most four back presses, each followed by 600 ms; the loop stops once nothing is on
        // top or no driver was started.
        for (int i = 0; i < 4 && d != null && d.top() != null; i++) {
            d.run("back; wait 600");
        }
        AppDriver.closeAll();
    }

    /** A new account logged in on the login screen, and a new camera named name that the device tab lists (not bound yet). */
    private Camera loginWithCamera(String... names) throws Exception {
        // One number is shared by the user name, the email and the camera ids.
        int n = ++serial;
        // Registers, then logs in with the same password; nanoTime % 100000 in the email keeps
        // separate runs from reusing an address.
        AppDriver.start(LoginActivity.class.getName(), "", out).run("click tv_register; type et_user_name video_" + n
                + "; type et_email video" + n + "_" + System.nanoTime() % 100000 + "@example.com; type et_password abc12345;"
                + "type et_confirm_pwd abc12345; click bt_register; wait 300; type et_password abc12345; click bt_login; wait 1000");
        Camera first = null;
        for (String name : names) {
            // The second argument is 40 + 2n for the first camera and 41 + 2n for the rest; with n
            // = 3, Hall gets 46 and Yard 47.
            Camera camera = new Camera("VIDEO" + n + name.toUpperCase() + System.nanoTime() % 100000, 40 + 2 * n + (first == null ? 0 : 1));
            Cameras.add(camera);
            // The cloud learns each camera's id, auth code and abilities.
            CloudServer.start().addDevice(camera.id, camera.authCode(), camera.ability());
            Device device = new Device();
            device.setCid(camera.id);
            device.setDeviceName(name);
            device.setTransparentBasedata(camera.ability());
            // The device is added straight to the list the device tab shows, without a bind.
            DeviceList.mList.add(device);
            // Only the first camera is kept; with no names the method returns null.
            first = first == null ? camera : first;
        }
        return first;
    }

    /** How many files of dir have part in their name (the folders stay from test to test). */
    private static int files(String dir, String part) {
        int count = 0;
        // Matches on a substring; a missing folder makes list() return null and the loop throw.
        for (String name : new File(dir).list()) {
            count += name.contains(part) ? 1 : 0;
        }
        return count;
    }

    /**
     * Makes the parent folders and overwrites any file of the same name.
     */
    private static File write(String dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void previewAsksTheAuthCodeThenPlaysSwitchesWindowsSnapsRecordsAndTalks() throws Exception {
        Camera hall = loginWithCamera("Hall", "Yard");
        // Only Hall is bound, with auth code 123456; Yard stays unbound.
        assertTrue(CloudCalls.bind(new QvDevice("", "", "", 0, hall.id, "Hall", "123456", "", "")) instanceof QvDevBindResp); // the user's own
        d = AppDriver.start(PreviewActivity.class.getName(), "device=" + hall.id, out);
        // The wrong code 000000 must bring the "Wrong password" toast while the code field is
        // still shown.
        d.until("type et_auth_code 000000; click button1", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())
                && d.find("et_auth_code") != null);
        // After the right code, window 0 must reach state 4 and the stream label must read
        // "Stream" plus a digit.
        d.until("type et_auth_code 123456; click button1", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4
                && text(d, "tv_stream").matches("Stream \\d"));
        assertEquals("Hall", text(d, "titlebar_title"));
        // One click gives Stream 3; two more land on Stream 2, which is the stream the saved file
        // names below carry.
        d.run("click tv_stream");
        assertEquals("Stream 3", text(d, "tv_stream"));
        d.run("click tv_stream; click tv_stream");
        assertEquals("Stream 2", text(d, "tv_stream"));
        // The voice is left on for 2 s before talk; the recording runs about 1.2 s between its two
        // clicks.
        d.run("click tv_voice; wait 2000; click tv_talk; click tv_snapshot; click tv_record; wait 1200; click tv_record");
        assertTrue(d.find("tv_voice").isSelected());
        assertTrue(d.find("tv_talk").isSelected());
        assertEquals("Saved to the album", ShadowToast.getTextOfLatestToast());
        // The camera id is new in each run, so exactly one snapshot matches even though the folder
        // keeps older files.
        assertEquals(1, files(SDKVariates.ALBUM_PATH, "_cid" + hall.id + "_stream2_nameHall.jpg"));
        // The thumbnail sits in a thumbnail folder beside the album folder and is named after the
        // camera id.
        assertTrue(new File(SDKVariates.ALBUM_PATH).getParent() + " has the thumbnail",
                new File(new File(SDKVariates.ALBUM_PATH).getParent(), "thumbnail/" + hall.id + ".jpg").exists());
        assertEquals(1, files(SDKVariates.VIDEO_PATH, "_cid" + hall.id + "_stream2_nameHall.mp4"));

        // Splits the screen, fills slot 0 of the add list with the first listed device, and enters
        // its code; the title must then follow the new window to Yard.
        d.until("click tv_split; click iv_item_add#0; item lv_devices 0; type et_auth_code 123456; click button1",
                () -> PreviewVideoPlayer.getInstance().getPlayerState(1) == 4 && "Yard".equals(text(d, "titlebar_title")));
        // Closing the second window and picking window 0 leaves window 1 at state 5 and the title
        // back on Hall.
        d.run("click tv_close; click fl_window#0");
        assertEquals(5, PreviewVideoPlayer.getInstance().getPlayerState(1));
        assertEquals("Hall", text(d, "titlebar_title"));
        // While playback is on top, preview window 0 sits at state 5; going back returns it to
        // state 4.
        d.until("click tv_playback", () -> d.top() instanceof PlaybackActivity && d.showingDialog() == null);
        assertEquals(5, PreviewVideoPlayer.getInstance().getPlayerState(0));
        d.until("back", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4);
        d.run("click tv_settings");
        assertEquals("com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity", d.top().getClass().getName());
    }

    @Test
    public void standAloneCameraGivesItsStreamKeyForTheAuthCodeShowsFisheyeModesAndItsMissingCard() throws Exception {
        // Each property key starts with "camera." plus this id, so it applies only to this camera.
        String id = "VIDEOLAN" + System.nanoTime() % 100000;
        System.setProperty("camera." + id + ".direct", "true");
        System.setProperty("camera." + id + ".fisheye", "true");
        System.setProperty("camera." + id + ".card", "none");
        Camera camera = new Camera(id, 60);
        Cameras.add(camera);
        Device device = new Device();
        device.setCid(id);
        device.setDeviceName("Shed");
        // Connect mode 1 is set on the list entry.
        device.setConnectMode(1);
        device.setTransparentBasedata(camera.ability());
        DeviceList.mList.add(device);
        d = AppDriver.start(PreviewActivity.class.getName(), "device=" + id, out);
        // For this camera a wrong code ends in the "failed" toast.
        d.until("type et_auth_code 000000; click button1", () -> "failed".equals(ShadowToast.getTextOfLatestToast()));
        d.until("type et_auth_code 123456; click button1", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4
                && "Stream 1".equals(text(d, "tv_stream")));
        // After the right code, the device entry holds the camera's data encode key.
        assertEquals(camera.dataEncodeKey(), device.getDataEncodeKey());
        d.run("click tv_fish; click tv_install; click tv_show_mode");
        assertEquals("Fisheye 2", text(d, "tv_fish"));
        assertEquals(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL, device.getFishFixType());
        // Show mode 1 is read from the surface view found by its class name.
        assertEquals(1, ((com.taltalia.qvplayer.view.MyGLSurfaceView) d.find("MyGLSurfaceView")).getShowMode());
        d.until("click tv_playback", () -> "No card".equals(text(d, "tv_query_fail")));
    }

    @Test
    public void camerasWithoutAbilityInfoSwitchWindowsJoinTheGridAndSnap() throws Exception {
        Camera hall = loginWithCamera("Hall", "Yard");
        // Replaces the two entries loginWithCamera just appended with copies that keep only the id
        // and name, so no ability data is set.
        for (int i = DeviceList.mList.size() - 2; i < DeviceList.mList.size(); i++) {
            Device bare = new Device(); // the same camera, its abilities unknown
            bare.setCid(DeviceList.mList.get(i).getCid());
            bare.setDeviceName(DeviceList.mList.get(i).getDeviceName());
            DeviceList.mList.set(i, bare);
        }
        d = AppDriver.start(PreviewActivity.class.getName(), "device=" + hall.id, out);
        d.until("type et_auth_code 123456; click button1", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4);
        // Splitting and picking window 1 and then window 0 must keep Hall as the title.
        d.run("click tv_split; click fl_window#1; click fl_window#0");
        assertEquals("Hall", text(d, "titlebar_title"));
        d.until("click iv_item_add#0; item lv_devices 0; type et_auth_code 123456; click button1",
                () -> PreviewVideoPlayer.getInstance().getPlayerState(1) == 4 && "Yard".equals(text(d, "titlebar_title")));
        d.run("click tv_snapshot");
        assertEquals("Saved to the album", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWindowPickedWhileStoppedKeepsItsSoundOff() throws Exception {
        Camera hall = loginWithCamera("Hall");
        d = AppDriver.start(PreviewActivity.class.getName(), "device=" + hall.id, out);
        d.until("type et_auth_code 123456; click button1", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4);
        d.run("click tv_split; click fl_window#1");
        // The current network is saved so it can be restored after the loss is simulated.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null); // the phone loses its network: the windows stop
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until window 0 reports state 5 and its play button shows.
        d.until("", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 5 && d.find("iv_item_play").isShown());
        // Window 0 is picked while it is stopped, before the network returns.
        d.run("click fl_window#0");
        // The network is restored before play is tapped, so the restart can succeed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        d.until("click iv_item_play", () -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4);
        d.until("click tv_voice", () -> d.find("tv_voice").isSelected());
    }

    /** Switches the camera off its server (mode 1, through its tunnel) or back (2, on the LAN it is then on). */
    private static void connectMode(Camera camera, int mode) {
        QvDevice device = new QvDevice();
        device.setUmid(camera.id);
        device.setIp(mode == 1 ? "127.0.0.1" : camera.lanIp);
        device.setCgiPort(mode == 1 ? camera.tunnelPort() : camera.lanPort());
        device.setUsername("adminapp2");
        device.setPassword(PasswordEncryptor.encrypt(camera.authCode()));
        // blockingFirst waits for the first result, so the mode has changed before the caller goes
        // on.
        QvDeviceCore.getInstance().setDeviceConnectMode(device, mode).blockingFirst();
    }

    @Test
    public void playbackAsksThePasswordThenPlaysSeeksPausesRecordsAndRecovers() throws Exception {
        Camera hall = loginWithCamera("Hall");
        d = AppDriver.start(PreviewActivity.class.getName(), "device=" + hall.id, out);
        final PlaybackVideoPlayer player = PlaybackVideoPlayer.getInstance();
        // The script answers the preview dialog with button2, opens playback and types the
        // password, and waits for window 7 to reach state 4 with no loading left.
        d.until("click button2; click tv_playback; type EditText 123456; click button1",
                () -> !AppDriver.loading() && player.getPlayerState(7) == 4);
        // the screen learns the player's state from its poller (every 500 ms): each tap waits for it
        d.run("wait 600; click iv_play; wait 600");
        // One tap on play leaves window 7 at state 6; the second tap brings it back to 4.
        assertEquals(6, player.getPlayerState(7));
        d.run("click iv_play; wait 600; click iv_voice; click iv_snapshot; click iv_record; wait 1000; click iv_record");
        assertEquals(4, player.getPlayerState(7));
        // The expected toast joins "save in" and the path with no space.
        assertEquals("save in" + SDKVariates.ALBUM_PATH, ShadowToast.getTextOfLatestToast());
        // Counts any album file for this camera, so exactly one snapshot was saved.
        assertEquals(1, files(SDKVariates.ALBUM_PATH, "_cid" + hall.id + "_"));
        assertEquals(1, files(SDKVariates.VIDEO_PATH, "_cid" + hall.id + "_stream1_nameHall.mp4"));

        // Goes one day back, then drags the time shaft to its start until the playback time reads
        // hour 12.
        d.until("click iv_pre_date", () -> !AppDriver.loading() && player.getPlayerState(7) == 4);
        d.until("drag timer_shaft 0", () -> player.getPlaybackTime(7).getHour() == 12);
        d.until("click iv_pre_date", () -> !AppDriver.loading());
        // Two days back the query reports no recordings.
        d.until("click iv_pre_date", () -> "No recordings on this day".equals(text(d, "tv_query_fail")));

        // Next arrow twice, with 1.5 s after each, returns toward the days that hold recordings.
        d.run("click iv_next_arrow; wait 1500; click iv_next_arrow; wait 1500");
        // Moving the camera off its server must make the refresh button show; moving it back and
        // tapping refresh brings state 4 again.
        connectMode(hall, 1);
        d.until("", () -> d.find("iv_item_refresh").isShown());
        connectMode(hall, 2);
        d.until("click iv_item_refresh", () -> player.getPlayerState(7) == 4);

        d.run("click iv_fullscreen");
        // Switching to landscape and calling onConfigurationChanged by hand runs the fullscreen
        // layout: the back button shows and the title bar is gone.
        RuntimeEnvironment.setQualifiers("+land");
        d.top().onConfigurationChanged(d.top().getResources().getConfiguration());
        assertFalse(d.find("iv_fullscreen_back").getVisibility() != android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, d.top().findViewById(com.taltalia.briton.iot.R.id.publico_titlebar).getVisibility());
        // Portrait is restored so later tests start upright.
        RuntimeEnvironment.setQualifiers("+port");
    }

    @Test
    public void playbackSaysWhenTheCardCannotBeReadAfterADayWithoutRecordings() throws Exception {
        Camera hall = loginWithCamera("Hall");
        d = AppDriver.start(PreviewActivity.class.getName(), "device=" + hall.id, out);
        d.until("click button2; click tv_playback; type EditText 123456; click button1",
                () -> !AppDriver.loading() && PlaybackVideoPlayer.getInstance().getPlayerState(7) == 4);
        d.until("click iv_pre_date", () -> !AppDriver.loading());
        d.until("click iv_pre_date", () -> !AppDriver.loading());
        // the recordings reach two days back: the day before has none, and the camera goes off while that answer is on its way
        d.find("iv_pre_date").performClick();
        Thread.sleep(1500);
        Cameras.remove(hall);
        d.until("", () -> !AppDriver.loading() && "Could not search the recordings".equals(text(d, "tv_query_fail")));
    }

    @Test
    public void albumListsByDayFiltersSavesDeletesAndOpens() throws Exception {
        // Both folders are emptied first, so the counts, headers and the deletion below start from
        // known content.
        for (String dir : new String[]{SDKVariates.ALBUM_PATH, SDKVariates.VIDEO_PATH}) {
            for (File file : new File(dir).listFiles()) {
                file.delete();
            }
        }
        d = AppDriver.start(PhotoAlbumActivity.class.getName(), "", out);
        long now = System.currentTimeMillis();
        // One photo from now, one from a day earlier, and a clip whose text spans 3 s and ends
        // now.
        File today = write(SDKVariates.ALBUM_PATH, now + "_cidCAM1_stream2_nameHall.jpg", "");
        File yesterday = write(SDKVariates.ALBUM_PATH, (now - DAY) + "_cidCAM2_stream2_nameYard.jpg", "");
        File clip = write(SDKVariates.VIDEO_PATH, (now - 1000) + "_cidCAM1_stream2_nameHall.mp4",
                "QVREC CAM1 " + (now - 3000) + " " + now + "\n");
        // With filter item 2 chosen, the grid must hold 4 entries.
        d.run("click tv_tab#1; item ListView 2; wait 300");
        assertEquals(4, ((android.widget.GridView) d.find("list_files")).getCount());
        // With filter item 0, the headers give today's date first and then yesterday's.
        d.run("click tv_tab#1; item ListView 0; wait 300");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(now), text(d, "tv_album_header#0"));
        assertEquals(day.format(now - DAY), text(d, "tv_album_header#1"));
        // Opening item 3 and playing must reach "00:01 / 00:03"; the label then returns to "Play".
        d.until("item list_files 3; wait 300; click tv_video_play", () -> "00:01 / 00:03".equals(text(d, "tv_video_time")));
        d.until("", () -> "Play".equals(text(d, "tv_video_play")));
        d.run("back");
        // In edit mode the first album item is deleted, and the check that follows shows it was
        // the clip.
        d.run("click titlebar_right; click fl_album_item#0; click iv_delete; wait 300");
        assertFalse(clip.exists());
        // Selects all that remain, saves and confirms; the toast counts the two photos.
        d.until("click iv_select_all; click iv_save; click button1", () -> "2 saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));
        // A saved photo keeps its name inside the "Briton IoT" folder under the public DCIM
        // directory.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Briton IoT/" + today.getName()).exists());
    }
}
