/*
 * Checks under Robolectric the rules the share screens lean on, without the cloud. It covers how
 * FriendListAdapter orders friends and titles letter groups, and which letter SideBar reports for
 * a touch. It covers how the period and permission presenters build their comma lists and how
 * FriendsDeviceShareActivity words them. It also covers which invitation links
 * AcceptInviteActivity fills in, and what a recycled SharedDeviceAdapter row shows. The first test
 * replaces the static list held by UserList.
 */
package com.taltalia.qvfun.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.UserList;
import com.taltalia.qvfun.publico.widget.sidebar.OnStrSelectCallBack;
import com.taltalia.qvfun.publico.widget.sidebar.SideBar;
import com.taltalia.qvfun.share.adapter.FriendListAdapter;
import com.taltalia.qvfun.share.adapter.SharedDeviceAdapter;
import com.taltalia.qvfun.share.presenter.DevicePermissionPresenter;
import com.taltalia.qvfun.share.presenter.SharePeriodPresenter;
import com.taltalia.qvfun.share.view.AcceptInviteActivity;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.velvelix.mvpart.util.FileStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The rules the share screens rest on: letter grouping, status texts, share encodings, invitation links. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void friendsAreGroupedByLetterWithTheirStatusAndTheSideBarPicksALetter() {
        List<User> users = new ArrayList<>();
        // Each friend's status is their index: bob 0, the Chinese name 1, 1up 2, Alice 3, bea 4.
        // The rows below expect status 1 and 2 to show the two waiting texts, and 0, 3 and 4 to
        // show nothing.
        String[] names = {"bob", "张伟", "1up", "Alice", "bea"};
        for (int i = 0; i < names.length; i++) {
            User user = new User();
            user.setId(String.valueOf(i));
            user.setMemoName(names[i]);
            user.setStatus(i);
            users.add(user);
        }
        // The adapter gets the list UserList now holds, and the expected rows come out sorted
        // rather than in input order: letters first ignoring case, the Chinese name under Z, the
        // digit-led name last under #.
        UserList.setUserList(users);
        FriendListAdapter adapter = new FriendListAdapter(app, UserList.mUserList);
        // A row shows its letter title only when it opens a group; bob follows bea under B, so his
        // title is expected to be gone.
        String[] titles = {"A", "B", null, "Z", "#"};
        String[] names2 = {"Alice", "bea", "bob", "张伟", "1up"};
        String[] status = {"", "", "", "Waiting for sign-up", "Waiting for verification"};
        for (int i = 0; i < titles.length; i++) {
            View row = adapter.getView(i, null, new FrameLayout(app));
            TextView title = row.findViewById(R.id.tv_title);
            assertEquals(titles[i] == null ? View.GONE : View.VISIBLE, title.getVisibility());
            if (titles[i] != null) assertEquals(titles[i], title.getText().toString());
            assertEquals(names2[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(status[i], ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        }

        SideBar sideBar = new SideBar(app, null);
        // The bar is laid out 24 by 270 px; a touch at y 255 is expected to report index 25 with
        // letter Z, which fits rows of 10 px each, since 255 / 10 = 25.
        sideBar.layout(0, 0, 24, 270);
        final String[] picked = new String[1];
        sideBar.setOnStrSelectCallBack(new OnStrSelectCallBack() {
            @Override
            public void onStrSelect(int position, String letter) {
                picked[0] = position + letter;
            }
        });
        long now = SystemClock.uptimeMillis();
        sideBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 255, 0));
        assertEquals("25Z", picked[0]);
    }

    @Test
    public void schedulesAndPermissionsAreEncodedAsTheCloudTakesThemAndShownByName() {
        SharePeriodPresenter period = new SharePeriodPresenter(app, null);
        // With no day chosen the presenter reports every day, 0 to 6; once days are added only
        // they count, in the order added, so 5, 1, 3 less 1 gives 5,3 rather than 3,5.
        assertEquals("0,1,2,3,4,5,6", period.getWeekdayString());
        period.addWeekday("5");
        period.addWeekday("1");
        period.addWeekday("3");
        period.removeWeekday("1");
        assertEquals("5,3", period.getWeekdayString());
        // Days map 0 to Sun through 6 to Sat and keep their list order, so 5,3 reads Fri,Wed after
        // the span; no days with an empty span reads All the time.
        assertEquals("08:00:00-09:00:00(Fri,Wed)", FriendsDeviceShareActivity.formatSchedule(app, "5,3", "08:00:00-09:00:00"));
        assertEquals("All the time", FriendsDeviceShareActivity.formatSchedule(app, null, ""));

        DevicePermissionPresenter powers = new DevicePermissionPresenter(app, null);
        // Permissions start empty and also keep insertion order; the text maps 1 to Preview, 3 to
        // Playback, 4 to Alarm push, and an empty list still reads Preview.
        assertEquals("", powers.getPermissionString());
        powers.addPermission("1");
        powers.addPermission("4");
        powers.addPermission("3");
        powers.removePermission("4");
        assertEquals("1,3", powers.getPermissionString());
        assertEquals("Preview,Playback,Alarm push", FriendsDeviceShareActivity.formatPermissions(app, "1,3,4"));
        assertEquals("Preview", FriendsDeviceShareActivity.formatPermissions(app, ""));
    }

    @Test
    public void anInvitationLinkNeedsItsSixParameters() {
        // The link carries six parameters, From last; cutting From off is expected to leave the
        // device line blank.
        String link = "http://cloud/share/invite?InviteCode=K1&OwnerId=7&OemId=A0005&AppVersion=1&DeviceId=CAM1&From=MsgInvite";
        AcceptInviteActivity full = Robolectric.buildActivity(AcceptInviteActivity.class,
                new Intent().putExtra("url", link)).setup().get();
        assertEquals("Device: CAM1", ((TextView) full.findViewById(R.id.tv_device_id)).getText().toString());
        assertEquals("Shared by: 7", ((TextView) full.findViewById(R.id.tv_owner_id)).getText().toString());
        AcceptInviteActivity cut = Robolectric.buildActivity(AcceptInviteActivity.class,
                new Intent().putExtra("url", link.substring(0, link.indexOf("&From")))).setup().get();
        assertEquals("", ((TextView) cut.findViewById(R.id.tv_device_id)).getText().toString());
        // a parameter with nothing after its "=" still opens
        AcceptInviteActivity empty = Robolectric.buildActivity(AcceptInviteActivity.class,
                new Intent().putExtra("url", link.replace("OwnerId=7", "OwnerId="))).setup().get();
        assertEquals("Device: CAM1", ((TextView) empty.findViewById(R.id.tv_device_id)).getText().toString());
    }

    @Test
    public void aRecycledDeviceRowWithNoThumbnailShowsTheDefaultCover() throws Exception {
        // ROWHALL gets a 64 by 36 JPEG in the thumbnail folder under the storage path and app
        // name, where the adapter is expected to look; ROWYARD gets none.
        File dir = new File(FileStorage.getStoragePath() + app.getString(com.taltalia.p2pv1.R.string.app_name), "thumbnail");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ROWHALL.jpg"))) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<Device> devices = new ArrayList<>();
        for (String cid : new String[]{"ROWHALL", "ROWYARD"}) {
            Device device = new Device();
            device.setCid(cid);
            devices.add(device);
        }
        SharedDeviceAdapter adapter = new SharedDeviceAdapter(app, devices);
        View row = adapter.getView(0, null, new FrameLayout(app));
        ImageView cover = row.findViewById(R.id.iv_cover);
        // The cover may arrive after getView returns, so the main looper is drained every 20 ms
        // for up to 250 rounds, about 5 s, until a drawable is set.
        for (int i = 0; i < 250 && cover.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Drawable hall = cover.getDrawable();
        assertNotNull(hall);
        // Row 0's view is reused for ROWYARD, which has no thumbnail; once the hall picture is
        // replaced, the cover must be the default drawable rather than the hall's JPEG.
        adapter.getView(1, row, new FrameLayout(app));
        for (int i = 0; i < 250 && cover.getDrawable() == hall; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(R.drawable.device_cover_default, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }
}
