/*
 * Drives the sharing screens end to end against ShareFixture's cloud. Each test creates accounts,
 * friendships and cameras through the fixture and shares some devices directly with the share
 * helper. It then runs scripted clicks and typing on the screens, checking what they show, which
 * toasts appear and, after logging in as the friend, what the friend's device list holds. Script
 * steps and the conditions passed to run come from the fixture and its AppDriver. leave closes
 * every screen after each test.
 */
package com.taltalia.qvfun.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import com.taltalia.briton.iot.devtools.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The device sharing jobs, from their screens against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SharingJobsTest {
    /** Leaves the screens: the settings screen's clock runs while it is open. */
    @After
    public void leave() {
        // Closing everything keeps that clock from running on into the next test.
        AppDriver.closeAll();
    }


    /** owner shares umid with friend through the cloud, with the device's default rights. */
    private static void share(final String umid, final String friend) throws Exception {
        // Bypasses the screens: the request goes straight to QvUserAuthCore as a one-item list
        // naming the friend by the fixture's account id and by account name.
        ShareFixture.call(new ShareFixture.Call() {
            public void run(QvUserAuthCore.ResponseCallBack cb) {
                FriendsDeviceAddShareReqContent.Item item = new FriendsDeviceAddShareReqContent.Item();
                item.setAccountId(ShareFixture.id(friend));
                item.setAccount(friend);
                QvUserAuthCore.getInstance().FriendsDeviceAddShare(umid, Collections.singletonList(item), cb);
            }
        });
    }

    /**
     * Linear search of the logged-in account's devices by umid; null when absent, so a caller's
     * next getter throws and fails the test.
     */
    private static QvDevice device(ShareFixture f, String umid) throws Exception {
        for (QvDevice device : f.loadDevices()) {
            if (device.getUmid().equals(umid)) return device;
        }
        return null;
    }

    @Test
    public void moreDevicesAreSharedWithAFriendEachWithItsScheduleAndPermissions() throws Exception {
        ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String bob = f.account("Bob");
        // Me and Bob become friends, Hall is shared with Bob up front, and Yard stays unshared, so
        // the share-device screen is expected to offer Yard.
        f.request(me, bob, true);
        share(f.camera(me, "Hall"), bob);
        String yard = f.camera(me, "Yard");
        f.launchAs(me);
        f.run("", f.shows("tv_device_name#1", "Yard"));
        f.run("open com.taltalia.qvfun.share.view.FriendsListActivity", f.shows("tv_name#1", "Bob"));
        f.run("item listview 1", f.shows("tv_device_name", "Hall"));
        f.run("click tv_share_device", f.shows("tv_device_name", "Yard"));
        f.run("click ll_device; click rl_time", f.on("FriendsShareTimeActivity"));
        // Monday and Wednesday are days 1 and 3, and Preview and Playback are permissions 1 and 3,
        // which is why Bob's copy of Yard ends with both lists as 1,3.
        f.run("click cb_monday; click cb_wednesday; type et_start_time 08:00:00; type et_end_time 18:00:00; click titlebar_right_text",
                f.shows("tv_time", "08:00:00-18:00:00(Mon,Wed)"));
        f.run("click rl_permission; click cb_preview; click cb_playback; click titlebar_right_text", f.shows("tv_permission", "Preview,Playback"));
        f.run("click titlebar_right_text", f.shows("tv_device_name#1", "Yard"));
        assertTrue(f.toast("Camera added").call());
        // Row 1 of the friend's device list is Yard after Hall, now showing its own schedule.
        assertEquals("08:00:00-18:00:00(Mon,Wed)", f.text("tv_share_time#1"));
        f.login(bob);
        QvDevice shared = device(f, yard);
        assertEquals("1,3", shared.getPowers());
        assertEquals("1,3", shared.getWeekdays());
    }

    @Test
    public void aDeviceSharedWithAFriendGetsItsPermissionsChangedThenStopsBeingShared() throws Exception {
        ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String bob = f.account("Bob");
        f.request(me, bob, true);
        String hall = f.camera(me, "Hall");
        share(hall, bob);
        f.open("FriendsListActivity", "");
        f.run("", f.shows("tv_name#1", "Bob"));
        f.run("item listview 1", f.shows("tv_device_name", "Hall"));
        f.run("item listview 0", f.on("FriendsSharedDeviceDetailActiviy"));
        // Bob's share starts with the device default, Preview alone; ticking Alarm push adds
        // permission 4 beside it.
        f.run("click rl_share_permission; click cb_alarm_push; click titlebar_right_text", f.shows("tv_permission", "Preview,Alarm push"));
        // Cancelling the only share shows the empty-list text, and Bob's own device list then
        // holds nothing.
        f.run("click bt_cancel_share", f.shows("tv_no_share", "No device is shared with this friend"));
        f.login(bob);
        assertEquals(0, f.loadDevices().size());
    }

    @Test
    public void myDevicesLeadToWhoHasOneWithItsDefaultScheduleAndPermissions() throws Exception {
        ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String bob = f.account("Bob");
        f.request(me, bob, true);
        share(f.camera(me, "Hall"), bob);
        String carl = f.account("Carl");
        // Carl shares his camera with Me, so Me's list holds a device shared in as well as Hall;
        // the my-shared screen is expected to list Hall alone.
        f.request(carl, me, true);
        share(f.camera(carl, "Carl's door"), me);
        f.launchAs(me);
        f.run("", f.shows("tv_device_name#1", "Carl's door"));
        f.run("open com.taltalia.qvfun.share.view.FriendsMySharedDeviceActivity", f.shows("tv_device_name", "Hall"));
        assertEquals(1, ((ListView) f.driver.find("listview")).getCount());
        f.run("item listview 0", f.shows("tv_shared_num", "Shared with 1 people"));
        // A share made without schedule or permissions shows the defaults: the whole day, every
        // weekday starting with Sunday, and Preview.
        assertEquals("00:00:00-23:59:59(Sun,Mon,Tue,Wed,Thu,Fri,Sat)", f.text("tv_time"));
        assertEquals("Preview", f.text("tv_permission"));
        assertEquals("Bob", f.text("tv_name"));
    }

    @Test
    public void friendsAreAddedToAndRemovedFromADevice() throws Exception {
        ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String bob = f.account("Bob");
        f.request(me, bob, true);
        f.request(f.account("Carl"), me, true);
        String hall = f.camera(me, "Hall");
        share(hall, bob);
        f.launchAs(me);
        f.run("", f.shows("tv_device_name", "Hall"));
        // Starting from Bob alone, Carl is added, then Bob is removed; in the remove list Carl is
        // row 1, so iv_check#0 ticks Bob and Carl is left.
        f.run("click iv_share; click tv_share_to_friends", f.shows("tv_shared_num", "Shared with 1 people"));
        f.run("click bt_add", f.shows("tv_name", "Carl"));
        f.run("click iv_check; click titlebar_right_text", f.shows("tv_shared_num", "Shared with 2 people"));
        f.run("click bt_remove", f.shows("tv_name#1", "Carl"));
        f.run("click iv_check#0; click titlebar_right_text", f.shows("tv_shared_num", "Shared with 1 people"));
        assertEquals("Carl", f.text("tv_name"));
        f.run("click titlebar_right_text", f.on("MainTabActivity"));
    }

    @Test
    public void scheduleAndPermissionsAreSavedAsTheDeviceDefaultAndForOneFriend() throws Exception {
        ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String bob = f.account("Bob");
        f.request(me, bob, true);
        String hall = f.camera(me, "Hall");
        share(hall, bob);
        f.launchAs(me);
        f.run("", f.shows("tv_device_name", "Hall"));
        f.run("click iv_setting; click ll_share; click tv_share_to_friends", f.shows("tv_name", "Bob"));
        // The device default starts at every day; unticking Sunday and Saturday leaves Monday to
        // Friday, and the end time moves to 20:00:00.
        f.run("click rl_share_time; click cb_sunday; click cb_saturday; type et_end_time 20:00:00; click titlebar_right_text",
                f.shows("tv_time", "00:00:00-20:00:00(Mon,Tue,Wed,Thu,Fri)"));
        assertTrue(f.toast("Changed").call());
        f.run("click rl_share_permission; click cb_playback; click titlebar_right_text", f.shows("tv_permission", "Preview,Playback"));
        // rl_time edits Bob's own schedule, which still holds every day rather than the new
        // default, so unticking Sunday leaves Monday to Saturday; a start of 7:00 is refused with
        // a toast until typed in full.
        f.run("click rl_time; click cb_sunday; type et_start_time 7:00; click titlebar_right_text", f.toast("Enter the times as HH:mm:ss"));
        f.run("type et_start_time 07:00:00; click titlebar_right_text", f.shows("tv_time#1", "07:00:00-23:59:59(Mon,Tue,Wed,Thu,Fri,Sat)"));
        // Bob's permissions likewise stay Preview alone despite the new default Preview,Playback,
        // so his copy ends as 1,4.
        f.run("click rl_permission; click cb_alarm_push; click titlebar_right_text", f.shows("tv_permission#1", "Preview,Alarm push"));
        f.login(bob);
        QvDevice shared = device(f, hall);
        assertEquals("1,4", shared.getPowers());
        assertEquals("07:00:00-23:59:59", shared.getPeriods());
        f.login(me);
        // Reopened, the device screen shows the saved default again, untouched by Bob's own
        // settings.
        f.open("FriendsDeviceShareActivity", "deviceId=" + hall);
        f.run("", f.shows("tv_time", "00:00:00-20:00:00(Mon,Tue,Wed,Thu,Fri)"));
    }

    @Test
    public void theFriendShareScreenCanBeLeftBeforeItsDefaultsArrive() throws Exception {
        ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String hall = f.camera(me, "Hall");
        f.launchAs(me);
        f.run("", f.shows("tv_device_name", "Hall"));
        // opened and left before the cloud answers
        Robolectric.buildActivity(FriendsDeviceShareActivity.class, new Intent().putExtra("deviceId", hall)).create().destroy();
        f.run("wait 500", f.on("MainTabActivity"));
    }

    @Test
    public void anInvitationLinkIsShownCopiedAndAcceptedOnce() throws Exception {
        final ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String hall = f.camera(me, "Hall");
        f.launchAs(me);
        f.run("", f.shows("tv_device_name", "Hall"));
        // The share-to-more screen makes a link valid 30 minutes; it must end with this device and
        // From=MsgInvite, and a QR picture must be set.
        f.run("click iv_setting; click ll_share; click tv_share_to_more", f.shows("tv_expire_minutes", "The link is valid for 30 minutes"));
        String url = f.text("tv_invite_url");
        assertTrue(url, url.contains("?InviteCode=") && url.endsWith("&DeviceId=" + hall + "&From=MsgInvite"));
        assertNotNull(((ImageView) f.driver.find("iv_qr_code")).getDrawable());
        f.run("click bt_copy", f.shows("tv_invite_url", url));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(f.toast("The link is copied").call());

        f.account("Ann");
        System.setProperty("scanner.text", url);
        try {
            f.open("com.taltalia.qvfun.main.view.ScannerActivity", "");
            f.run("", f.shows("tv_device_id", "Device: " + hall));
        } finally {
            System.clearProperty("scanner.text");
        }
        // Accepting closes the screen and the device appears with getFromShare 1; a second accept
        // of the same link by Cy is expected to fail, with the cloud's code in the toast.
        f.run("click bt_accept", f.closed());
        assertTrue(f.toast("The device is shared with you").call());
        assertEquals(1, device(f, hall).getFromShare());
        f.login(f.account("Cy"));
        f.open("AcceptInviteActivity", "url=" + url);
        f.run("click bt_accept", f.toast("Failed100160003"));
    }

    @Test
    public void theSharePushsTapShowsTheDeviceList() throws Exception {
        ShareFixture f = new ShareFixture();
        f.launchAs(f.account("Me"));
        f.run("click main_iv_callLog", f.shows("titlebar_title", "Messages"));
        // The fcm step delivers a push with these comma-separated fields; after 300 ms the
        // notification is tapped, and the device list is expected to replace Messages.
        f.run("fcm SrcAccountId=7,SrcName=Bob,DestName=Me,RequestType=1,NotReadCount=1,DevInfo=x,AdditionalInfo=,RequestTime=10:01; wait 300; notification",
                f.shows("titlebar_title", "Devices"));
    }
}
