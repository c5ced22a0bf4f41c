/*
 * Robolectric tests of the friends screens. ShareFixture registers accounts, makes friend requests
 * and binds cameras through the SDK, then opens one screen with AppDriver. Each run step list is
 * repeated until its check holds, with no loading dialog up and no uncaught crash. Requests leave
 * the fixture logged in as the asked account, and a new account is logged in at once, so each test
 * logs in again wherever the screens must run as someone else.
 */
package com.taltalia.qvfun.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.share.presenter.NewFriendsPresenter;
import com.taltalia.qvfun.share.view.FriendsNewActivity;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The friends jobs, from their screens against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FriendsJobsTest {

    @Test
    public void friendsListGroupsByLetterShowsWaitingAndTheNewRequestMarker() throws Exception {
        // Final so that the anonymous check at the end can read it.
        final ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String carl = f.account("carl");
        // Me has an accepted friendship with carl and a pending request to Dave. Me accepted Bob
        // and has not answered Eve, whose open request drives the new-request marker.
        f.request(me, carl, true);
        f.request(f.account("Bob"), me, true);
        f.request(f.account("Eve"), me, false);
        f.request(me, f.account("Dave"), false);
        // Logs in again because the last request left Dave logged in.
        f.login(me);
        f.open("FriendsListActivity", "");
        // No steps, only a wait until row 3 shows Dave. The list is expected to be headed by
        // letters, "B" and then "C", with carl in row 2 and Dave waiting in row 3.
        f.run("", f.shows("tv_name#3", "Dave"));
        assertEquals("B", f.text("tv_title#0"));
        assertEquals("C", f.text("tv_title#1"));
        assertEquals("carl", f.text("tv_name#2"));
        assertEquals("Waiting for verification", f.text("tv_status#3"));
        assertTrue(f.visible("iv_more"));
        // Row 0 opens the new friends screen. Coming back from it must clear the marker within the
        // polling that follows the 300 ms wait.
        f.run("item listview 0", f.on("FriendsNewActivity"));
        f.run("back", f.on("FriendsListActivity"));
        f.run("wait 300", new Callable<Boolean>() {
            public Boolean call() {
                return !f.visible("iv_more");
            }
        });
    }

    @Test
    public void searchOpensTheScreenThatFitsTheUser() throws Exception {
        ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String friend = f.account("Fred");
        // Fred is already a friend and Ann has an open request to Me, so each search result opens
        // a different screen.
        f.request(me, friend, true);
        String asking = f.account("Ann");
        f.request(asking, me, false);
        f.login(me);
        f.open("FriendsListActivity", "");
        // The title bar's right button opens the search, and iv_add runs it. A friend opens the
        // friend's detail page with the friend's nick.
        f.run("click titlebar_right; type et_search " + friend + "; click iv_add", f.on("FriendsDetailActivity"));
        assertEquals("Fred", f.text("tv_nemo_name"));
        f.run("back; click titlebar_right; type et_search " + asking + "; click iv_add", f.on("FriendsNewActivity"));
        // An address with no account brings up a dialog message instead of a screen.
        f.run("back; click titlebar_right; type et_search nobody@example.com; click iv_add", f.shows("android:message", "The user does not exist"));
    }

    @Test
    public void friendRequestCarriesTheMessageAndTheMemoName() throws Exception {
        ShareFixture f = new ShareFixture();
        String bea = f.account("Bea");
        // Me is the last account made, and making an account logs it in, so the screens run as Me
        // without a separate login.
        String me = f.account("Me");
        f.open("FriendsListActivity", "");
        f.run("click titlebar_right; type et_search " + bea + "; click iv_add", f.on("FriendsSearchDetailActivity"));
        // The request screen fills its message from the nick of the user logged in.
        f.run("click iv_add", f.shows("et_msg", "I am Me"));
        // Once sent, the request shows on Me's list as row 1 with the waiting status.
        f.run("type et_msg hello from me; click titlebar_right_text", f.shows("tv_status#1", "Waiting for verification"));
        assertTrue(f.toast("Friend request sent").call());
        assertEquals("Bea", f.text("tv_name#1"));
        // Bea logs in to see the request and its message from the receiving side.
        f.login(bea);
        f.open("FriendsNewActivity", "");
        f.run("", f.shows("tv_msg", "hello from me"));
        assertEquals("Me", f.text("tv_name"));
    }

    @Test
    public void incomingRequestsArePermittedWithARemarkRefusedAndDeleted() throws Exception {
        final ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        String ann = f.account("Ann");
        // Both requests to Me are left open, and the second leaves Me logged in.
        f.request(ann, me, false);
        f.request(f.account("Cy"), me, false);
        f.open("FriendsNewActivity", "");
        f.run("", f.shows("tv_name#1", "Ann"));
        // Permitting asks for a remark name first. The remark typed here, Annie, is what the
        // friends list shows at the end.
        f.run("click bt_permit#1", f.shows("android:alertTitle", "Remark name"));
        f.run("type EditText Annie; click android:button1", f.shows("tv_name", "Cy"));
        // Refusing Cy's request marks it refused and removes the permit button.
        f.run("click bt_refuse", f.shows("tv_status", "Refused"));
        assertFalse(f.visible("bt_permit"));
        // A long press and a confirm delete the request, leaving the list empty.
        f.run("longclick ll_new_friend; click android:button1", new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) f.driver.find("listview")).getCount() == 0;
            }
        });
        f.open("FriendsListActivity", "");
        f.run("", f.shows("tv_name#1", "Annie"));
    }

    @Test
    public void aFriendRequestDeletedAsItsScreenGoesAwayIsGone() throws Exception {
        final ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        f.request(f.account("Ann"), me, false);
        f.open("FriendsNewActivity", "");
        f.run("click bt_refuse", f.shows("tv_status", "Refused"));
        MvpPresenter presenter = ((FriendsNewActivity) f.driver.top()).getPresenter();
        ((NewFriendsPresenter) presenter).deleteFriend(0);
        presenter.onDestroy(); // as the screen's onDestroy does, before the cloud answers
        f.run("click titlebar_left; wait 500", f.closed());
        f.open("FriendsNewActivity", "");
        f.run("wait 300", new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) f.driver.find("listview")).getCount() == 0;
            }
        });
    }

    @Test
    public void friendProfileShowsSharedDevicesTakesARemarkAndDeletesTheFriend() throws Exception {
        final ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        final String bob = f.account("Bob");
        // Bob is Me's friend and Me owns the Hall camera. The share call gives Bob that camera,
        // using the id stored for Bob at his last login.
        f.request(me, bob, true);
        final String umid = f.camera(me, "Hall");
        ShareFixture.call(new ShareFixture.Call() {
            public void run(QvUserAuthCore.ResponseCallBack cb) {
                FriendsDeviceAddShareReqContent.Item item = new FriendsDeviceAddShareReqContent.Item();
                item.setAccountId(ShareFixture.id(bob));
                item.setAccount(bob);
                QvUserAuthCore.getInstance().FriendsDeviceAddShare(umid, Collections.singletonList(item), cb);
            }
        });
        f.open("FriendsListActivity", "");
        f.run("", f.shows("tv_name#1", "Bob"));
        f.run("item listview 1", f.shows("tv_device_name", "Hall"));
        // The expected share is the whole day on every weekday, with preview permission.
        assertEquals("00:00:00-23:59:59(Sun,Mon,Tue,Wed,Thu,Fri,Sat)", f.text("tv_share_time"));
        assertEquals("Preview", f.text("tv_share_permission"));
        // tv_phone leads to the remark dialog, and Bobby shows as the new remark.
        f.run("click titlebar_right; click tv_phone; type EditText Bobby; click android:button1", f.shows("tv_nemo_name", "Bobby"));
        // tv_email plus a confirm deletes Bob and goes back to the list, which then holds one row.
        f.run("click titlebar_right; click tv_email; click android:button1", f.on("FriendsListActivity"));
        f.run("", new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) f.driver.find("listview")).getCount() == 1;
            }
        });
    }

    @Test
    public void nicknameIsChangedInTheCloudAndTheSession() throws Exception {
        final ShareFixture f = new ShareFixture();
        String me = f.account("Me");
        f.open("FriendsNickModifyActivity", "");
        // The nick field starts with the nick from the registration.
        assertEquals("Me", f.text("et_nick"));
        f.run("type et_nick Maxi; click titlebar_right", f.closed());
        assertTrue(f.toast("Nickname changed").call());
        assertEquals("Maxi", AppConfig.getUser().getNick());
        // A new login takes the nick from the cloud's answer, so Maxi must still be there.
        f.login(me);
        assertEquals("Maxi", AppConfig.getUser().getNick());
    }
}
