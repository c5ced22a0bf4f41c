/*
 * Drives MainTabActivity and a few Me-tab screens through AppDriver scripts, then checks which
 * activity is on top, view texts, files written, toasts, player state and stored settings. Every
 * driver here prints into the shared out buffer, and some tests search that output for a logged
 * intent or a dialog title. Tests that set a system property clear it in a finally block, so a
 * failure cannot leak the setting into later tests. After a broadcast the main looper is idled by
 * hand so that receivers run before the assertions.
 */
package com.taltalia.qvfun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.briton.iot.devtools.RealSleepSystemClock;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.me.contract.PlaybackContract;
import com.taltalia.qvfun.me.presenter.PlaybackPresenter;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.me.view.WebUserHelpActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.velvelix.mvpart.util.FileStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The main tabs' own jobs and the Me tab's, walked from MainTabActivity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RealSleepSystemClock.class)
public class MainTabJobsTest {
    /**
     * Collects everything the drivers print. JUnit makes a new instance for each test method, so
     * each test searches only its own output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Starts MainTabActivity by class name with an extras string, for example "toValue=alarm"; an
     * empty string gives the plain launch.
     */
    private AppDriver main(String extras) throws Exception {
        return AppDriver.start("com.taltalia.qvfun.main.view.MainTabActivity", extras, new PrintStream(out, true));
    }

    /**
     * Looks the view up by its id name; a view that is not a TextView makes the cast throw.
     */
    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void meTabOpensTheAlbum() throws Exception {
        AppDriver d = main("");
        // Commands separated by semicolons run in order, so the Me tab is open before its album
        // entry is clicked.
        d.run("click main_iv_me; click tv_photo_album");
        assertEquals(PhotoAlbumActivity.class, d.top().getClass());
    }

    @Test
    public void albumRecordingStoppedPlaysAgainOnPlay() throws Exception {
        // The album screen is started on its own; only its activity is used, as the Context for
        // the presenter and the surface view.
        Activity album = AppDriver.start(PhotoAlbumActivity.class.getName(), "", new PrintStream(out, true)).top();
        long now = System.currentTimeMillis();
        // The name carries the time, camera id, stream and name, in the same pattern the album
        // tests use.
        File clip = new File(SDKVariates.VIDEO_PATH, now + "_cidCAM1_stream2_nameHall.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(clip)) {
            // One text line gives the camera id and a span of 3000 ms that ends now.
            stream.write(("QVREC CAM1 " + (now - 3000) + " " + now + "\n").getBytes("UTF-8"));
        }
        // Every call on this proxy returns null, so the presenter's view callbacks do nothing; a
        // view method with a primitive return type would throw on unboxing that null.
        PlaybackContract.PlaybackView bar = (PlaybackContract.PlaybackView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlaybackContract.PlaybackView.class}, (proxy, method, args) -> null);
        PlaybackPresenter playback = new PlaybackPresenter(album, bar);
        try {
            // The order is start, stop, then toggle: the assertion checks the toggle after a stop,
            // not a pause.
            playback.startPlayback(clip.getPath(), new MyGLSurfaceView(album));
            playback.stopPlayback();
            playback.togglePlayPause();
            assertEquals(4, PlaybackVideoPlayer.getInstance().getPlayerState(6));
        } finally {
            // Stopping again in finally leaves the player stopped even if the assertion failed,
            // and deleting the clip keeps the video folder from growing for later tests.
            playback.stopPlayback();
            clip.delete();
        }
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheLogsAsAZip() throws Exception {
        AppDriver d = main("");
        d.run("click main_iv_me; click ll_about");
        assertEquals("1.0", text(d, "tv_version"));
        // The script repeats until a SEND intent shows up in the printed output; the first click
        // can raise a permission request, which "allow" grants before the second click.
        d.until("click ll_send_log; allow; click ll_send_log", () -> out.toString().contains("act=android.intent.action.SEND"));
        // The log folder is built from the storage path and the app_name string; listFiles returns
        // null if the folder is missing, and the length check then fails with a
        // NullPointerException.
        File[] zips = new File(FileStorage.getStoragePath() + "/" + d.top().getString(com.taltalia.p2pv1.R.string.app_name) + "/log/")
                .listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            ZipEntry entry = zip.getNextEntry();
            // The entry name is passed as the message so that a failure shows it.
            assertTrue(entry.getName(), entry.getName().matches("logcat_.*\\.txt"));
            // A read of at least 0 means the entry holds at least one byte.
            assertTrue(zip.read() >= 0);
        }
    }

    @Test
    public void mobileNetworkSwitchIsStoredAndReadOnMobileData() throws Exception {
        AppDriver d = main("");
        Application app = RuntimeEnvironment.getApplication();
        // The active network is made a connected mobile one before the switch is touched, so the
        // app sees mobile data.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        d.run("click main_iv_me; click iv_mobile_network");
        assertTrue(SessionManager.getInstance().isMobileNetworkEnabled());
        ShadowToast.reset();
        // With the switch on, the connectivity broadcast must raise no toast; idling the looper
        // runs the receiver first.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        d.run("click iv_mobile_network");
        assertFalse(SessionManager.getInstance().isMobileNetworkEnabled());
        // With the switch off, the same broadcast must raise the off-network toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.key_me_mobile_network_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPageLoadsTheShippedPage() throws Exception {
        AppDriver d = AppDriver.start(WebUserHelpActivity.class.getName(), "", new PrintStream(out, true));
        String url = shadowOf((WebView) d.find("webview")).getLastLoadedUrl();
        assertEquals("file:///android_asset/web_help/phone_en.html", url);
        // Stripping the prefix gives the asset path; open throws IOException if the page is not
        // shipped.
        RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void alarmPushOpensMessagesAndBackKeepsTheTask() throws Exception {
        AppDriver d = main("toValue=alarm");
        assertEquals("Messages", text(d, "titlebar_title"));
        Activity tabs = d.top();
        // Back on the Messages tab must leave the same tabs activity on top and not finishing.
        d.run("back");
        assertSame(tabs, d.top());
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void versionCheckOffersTheNewRelease() throws Exception {
        // The property is set only for the launch and cleared in finally; the assertion afterwards
        // reads the dialog title from the saved output.
        System.setProperty("standin.version.latest", "1.10");
        try {
            main("").run("wait 500");
        } finally {
            System.clearProperty("standin.version.latest");
        }
        assertTrue(out.toString(), out.toString().contains("#android:alertTitle \"New version\""));
    }

    @Test
    public void pushedDevicePasswordReachesTheDevice() throws Exception {
        AlarmJobsTest.account("");
        main("").run("wait 1500");
        // The value takes the form "cid:password".
        System.setProperty("cloud.pushDevicePassword", AlarmJobsTest.cam1 + ":778899");
        try {
            // Polls at most 100 times, 50 ms apart (about 5 s), idling the main looper each round,
            // and stops early once the password has arrived.
            for (int i = 0; i < 100 && !"778899".equals(DeviceList.getDevice(AlarmJobsTest.cam1).getPassword()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.clearProperty("cloud.pushDevicePassword");
        }
        assertEquals("778899", DeviceList.getDevice(AlarmJobsTest.cam1).getPassword());
    }
}
