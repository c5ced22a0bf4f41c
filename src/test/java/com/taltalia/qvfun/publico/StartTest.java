/*
 * Robolectric tests that start the app through AppDriver and check which activity comes to the
 * top. With a stored phone session it opens the main tabs, and each tab icon changes the title bar
 * title.
 */
package com.taltalia.qvfun.publico;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.taltalia.briton.iot.devtools.AppDriver;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.support.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The start: the manifest's launcher with the real App opens the login screen, or the main tabs for a saved session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppDriver launch() throws Exception {
        // Empty screen and extras start the app from its launcher. The driver's output goes to an
        // in-memory stream that is never read.
        return AppDriver.start("", "", new PrintStream(new ByteArrayOutputStream(), true));
    }

    private String title(AppDriver d) {
        return ((TextView) d.find("titlebar_title")).getText().toString();
    }

    @Test
    public void aNewUserSeesTheLoginScreen() throws Exception {
        assertEquals(LoginActivity.class, launch().top().getClass());
    }

    @Test
    public void aSavedSessionOpensTheMainTabs() throws Exception {
        // The session must be saved before launch, and the password is stored only in the form
        // PasswordEncryptor gives it.
        SessionManager session = SessionManager.getInstance();
        session.saveUserName("13800002222");
        session.savePassword(PasswordEncryptor.encrypt("abc12345"));
        session.saveCountryCode("86");
        session.saveLoginType("phone");
        AppDriver d = launch();
        assertEquals(MainTabActivity.class, d.top().getClass());
        assertEquals("Devices", title(d));
        // Each click is followed by "wait 0" before the title is read.
        d.run("click main_iv_callLog; wait 0");
        assertEquals("Messages", title(d));
        d.run("click main_iv_me; wait 0");
        assertEquals("Me", title(d));
        d.run("click main_iv_device; wait 0");
        assertEquals("Devices", title(d));
    }
}
