/*
 * Drives the account screens under Robolectric with AppDriver scripts (click, type, wait, item),
 * then checks the toasts, SessionManager and AppConfig state that each job leaves. The helpers
 * open, signUp and login share the out buffer the drivers print to, where each toast appears as a
 * line like toast "…". setUp must run before each test so it gets a new phone number and starts
 * with no user. login and savedPasswordLogsInByItself wait by polling the main looper instead of
 * using a script step.
 */
package com.taltalia.qvfun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import retrofit2.HttpException;

/** The account jobs, walked from the login screen against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The class name that AppDriver.start takes to open the login screen.
     */
    private static final String LOGIN = LoginActivity.class.getName();
    /**
     * Counter behind the phone numbers. setUp takes the current value and then increments it, so
     * when it is 0 the number is 13900001000.
     */
    private static int accounts;
    /**
     * Everything the drivers print collects here, so tests can search it for toast lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private String phone;

    @Before
    public void setUp() {
        // The code that signUp and the reset flow type into et_auth_code.
        System.setProperty("cloud.authCode", "246810");
        // With accounts at 1 this gives "1390000" + 1001 = 13900001001, so each test signs up a
        // number not used earlier in the run.
        phone = "1390000" + (1000 + accounts++);
        // Clears the user so no test starts logged in from an earlier one.
        AppConfig.setUser(null);
    }

    private AppDriver open(String activity) throws Exception {
        // Autoflush makes each printed line reach out at once, so waits that search out see it
        // without delay.
        return AppDriver.start(activity, "", new PrintStream(out, true));
    }

    private void signUp(AppDriver d, String password) throws Exception {
        // The wait 300 gives the send-code request time to return before the code is typed. The
        // job is done when LoginActivity is on top again, and the tests expect et_account to hold
        // the phone by then.
        d.until("click tv_sign_up; type et_phone_number " + phone + "; click bt_send; wait 300; type et_auth_code 246810;"
                + "type et_password " + password + "; type et_confirm_pwd " + password + "; click bt_next", () -> d.top() instanceof LoginActivity);
    }

    /** Clicks login and waits for the answer; returns the screen the app then starts (the main tabs are not in the build yet). */
    private Intent login(AppDriver d, String password) throws Exception {
        // Only the password is typed; et_account must already hold the account, either from signUp
        // or from a step the caller types.
        d.step("type et_password " + password);
        // Without this reset, a "Wrong" toast from an earlier attempt would end the wait below at
        // once.
        ShadowToast.reset();
        d.find("bt_login").performClick();
        // Polls for up to 200 × 50 ms = 10 s, until either an activity start is queued or a toast
        // starting with "Wrong" appears. String.valueOf turns a missing toast into "null", so
        // startsWith never meets null.
        for (int i = 0; i < 200 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Wrong"); i++) {
            Thread.sleep(50);
            // Runs what was posted to the main thread, so the login answer gets handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the queued start off the queue; it is null after a wrong password.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void signUpByPhoneThenLogIn() throws Exception {
        AppDriver d = open(LOGIN);
        signUp(d, "abc12345");
        assertTrue(out.toString(), out.toString().contains("toast \"Verification code sent\""));
        assertEquals(LoginActivity.class, d.top().getClass());
        assertEquals(phone, ((TextView) d.find("et_account")).getText().toString());

        assertEquals(null, login(d, "wrong999"));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        Intent main = login(d, "abc12345");
        assertEquals("com.taltalia.qvfun.main.view.MainTabActivity", main.getComponent().getClassName());
        SessionManager session = SessionManager.getInstance();
        assertEquals(PasswordEncryptor.encrypt("abc12345"), session.getPassword());
        assertEquals("86", session.getAreaCode());
        assertFalse(session.getUserId().isEmpty());
        assertTrue(AppConfig.isLoggedIn);
    }

    @Test
    public void savedPasswordLogsInByItself() throws Exception {
        AppDriver d = open(LOGIN);
        signUp(d, "abc12345");
        login(d, "abc12345");
        // setup runs create, start and resume, so the new screen reads the saved session as a
        // fresh launch would.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((TextView) again.findViewById(R.id.et_account)).getText().toString());
        // Fifteen dots for an eight-character password: the field shows a fixed mask, not the
        // saved password.
        assertEquals("●●●●●●●●●●●●●●●", ((TextView) again.findViewById(R.id.et_password)).getText().toString());
        // Polls the new activity's own shadow for up to 10 s, because it starts the main tabs
        // without any click.
        for (int i = 0; i < 200 && shadowOf(again).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.taltalia.qvfun.main.view.MainTabActivity", shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryCodeIsPicked() throws Exception {
        AppDriver d = open(LOGIN);
        // Picking row 10 of the country list is expected to put 44 in tv_country.
        d.run("click tv_country; item lv_country 10");
        assertEquals("44", ((TextView) d.find("tv_country")).getText().toString());
    }

    @Test
    public void resetByPhoneThenLogInWithTheNewPassword() throws Exception {
        AppDriver d = open(LOGIN);
        signUp(d, "abc12345");
        d.until("click tv_forgot_password; click tv_phone; type et_phone_number " + phone + "; click bt_send; wait 300;"
                + "type et_auth_code 246810; type et_password new12345; type et_confirm_pwd new12345; click bt_next",
                () -> d.top() instanceof LoginActivity);
        // Needed because login types only the password.
        d.step("type et_account " + phone);
        assertEquals("com.taltalia.qvfun.main.view.MainTabActivity", login(d, "new12345").getComponent().getClassName());
    }

    @Test
    public void registerByEmailThenForgotPasswordMail() throws Exception {
        AppDriver d = open(LOGIN);
        // Built from the phone number, so the email is new for each test.
        String email = "user" + phone + "@example.com";
        d.until("click tv_register; type et_user_name tester_" + accounts + "; type et_email " + email
                + "; type et_password abc12345; type et_confirm_pwd abc12345; click bt_register",
                () -> out.toString().contains("toast \"Registered\""));
        assertEquals(email, ((TextView) d.find("et_account")).getText().toString());
        d.until("click tv_forgot_password; click tv_email; type et_email " + email + "; click bt_send",
                () -> "A reset message was sent to the email".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsShowTheAccountAndChangeThePassword() throws Exception {
        AppDriver d = open(LOGIN);
        signUp(d, "abc12345");
        login(d, "abc12345");
        AppDriver settings = open(MeSettingActivity.class.getName());
        assertEquals("+86 " + phone, ((TextView) settings.find("tv_mobile")).getText().toString());
        // Done when the latest toast equals the key_me_modify_success string.
        settings.until("click ll_change_password; type et_old_password abc12345; type et_new_password new12345;"
                + "type et_confirm_pwd new12345; click bt_confirm",
                () -> RuntimeEnvironment.getApplication().getString(R.string.key_me_modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PasswordEncryptor.encrypt("new12345"), SessionManager.getInstance().getPassword());
    }

    @Test
    public void logoutEndsBothSessionsAndReturnsToLogin() throws Exception {
        AppDriver d = open(LOGIN);
        signUp(d, "abc12345");
        login(d, "abc12345");
        // Makes one alarm call so the alarm cookie jar holds a session before logout.
        QvAlarmCore.getInstance().getAlarmList("", 0, "", "", "0", 1).blockingFirst();
        HttpUrl alarm = HttpUrl.parse(SDKVariates.URL_ALARM);
        List<Cookie> alarmSession = CookieHelper.getInstance().getAlarmCookieJar().loadForRequest(alarm);
        AppDriver settings = open(MeSettingActivity.class.getName());
        settings.run("click tv_logout");
        // Waits up to 60 × 50 ms = 3 s for the login screen to return.
        for (int i = 0; i < 60 && !(settings.top() instanceof LoginActivity); i++) {
            settings.settle(50);
        }
        assertEquals(LoginActivity.class, settings.top().getClass());
        assertEquals("", SessionManager.getInstance().getPassword());
        assertFalse(AppConfig.isLoggedIn);
        // Puts the pre-logout cookies back, so the next call carries the old session. The server
        // ending that session on logout is what makes the call fail with 404.
        CookieHelper.getInstance().getAlarmCookieJar().saveFromResponse(alarm, alarmSession);
        try {
            QvAlarmCore.getInstance().getAlarmList("", 0, "", "", "0", 1).blockingFirst();
            fail("the alarm server still knows the session");
        } catch (HttpException gone) {
            assertEquals(404, gone.code());
        }
    }
}
