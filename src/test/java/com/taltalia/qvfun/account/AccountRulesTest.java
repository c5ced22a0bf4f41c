/*
 * Checks the account rules under Robolectric: which account and password the login presenter
 * sends, password hashing and input checks, the send-code screen's phone check and countdown, the
 * shared CountDownManager's two timers, error codes turned into text, and the version check.
 * Results that arrive on the main thread are collected by bounded loops that sleep and then idle
 * the main looper. CountDownManager is a singleton shared by every test, so the test that changes
 * its total and listeners puts them back in a finally block.
 */
package com.taltalia.qvfun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.taltalia.briton.iot.R;
import com.taltalia.briton.iot.devtools.RealSleepSystemClock;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.account.presenter.LoginPresenter;
import com.taltalia.qvfun.account.view.activity.SignInSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.CountDownManager;
import com.taltalia.qvfun.publico.support.ErrorMessageUtils;
import com.taltalia.qvfun.publico.support.KeyboardUtils;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.standin.StandIns;
import com.velvelix.mvpart.mvp.BaseModel;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /** A login model that records what would be sent and answers "logged in". */
    static class RecordingModel extends BaseModel implements LoginContract.Model {
        /**
         * Every User passed to login, in call order: index 0 holds the phone login and index 1 the
         * email login.
         */
        final List<User> sent = new ArrayList<>();

        /**
         * Matches the account of the first login, and the test expects the password below to be
         * sent as it is when the typed password is the masked placeholder.
         */
        @Override
        public String getSavedAccount() {
            return "7700";
        }

        @Override
        public String getSavedPassword() {
            return "saved-hash";
        }

        @Override
        public Observable<Integer> login(User user) {
            // The user is recorded when login is called, not when the result is subscribed, so
            // sent is filled as soon as the presenter calls the model.
            sent.add(user);
            return Observable.just(0);
        }
    }

    @Test
    public void loginSendsTheSavedPasswordForThePlaceholderAndPrefixesPhoneAccounts() {
        // The presenter gets a real activity as its host. The view proxy returns that activity for
        // getActivity2 and null for every other method.
        SignInSendAuthCodeToPhoneActivity host = Robolectric.buildActivity(SignInSendAuthCodeToPhoneActivity.class).setup().get();
        RecordingModel model = new RecordingModel();
        LoginContract.View view = (LoginContract.View) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LoginContract.View.class}, (proxy, method, args) -> method.getName().equals("getActivity2") ? host : null);
        LoginPresenter presenter = new LoginPresenter(model, view, host);
        // Phone login: the country code 44 is put before 7700, giving 447700. The masked password
        // is replaced by the saved hash.
        presenter.login("44", "7700", "●●●●●●●●●●●●●●●", "phone");
        // Email login: the account is sent as typed, and the password is hashed with
        // PasswordEncryptor.encrypt.
        presenter.login("44", "a@b.cd", "secret1", "email");
        assertEquals("447700", model.sent.get(0).getAccount());
        assertEquals("saved-hash", model.sent.get(0).getPassword());
        assertEquals("a@b.cd", model.sent.get(1).getAccount());
        assertEquals(PasswordEncryptor.encrypt("secret1"), model.sent.get(1).getPassword());
    }

    @Test
    public void passwordsAreHashedAndChecked() {
        // Pins the encryptor to a fixed 64-hex-character digest for "abc", so any change of
        // algorithm or output format fails here.
        assertEquals("ba7636373b41d9e2f21ad155e806639ad2ece9a3b7841b1c721466f4d865d212", PasswordEncryptor.encrypt("abc"));
        // Length bounds: 6 and 16 characters pass, while 5 and 17 fail. A space fails even at a
        // valid length.
        assertTrue(KeyboardUtils.isValidPassword("abc123"));
        assertTrue(KeyboardUtils.isValidPassword("abcdefgh12345678"));
        assertFalse(KeyboardUtils.isValidPassword("abc12"));
        assertFalse(KeyboardUtils.isValidPassword("abcdefgh123456789"));
        assertFalse(KeyboardUtils.isValidPassword("abc 1234"));
        // An 11-digit number passes. A shorter one with a dash fails.
        assertTrue(KeyboardUtils.isValidPhone("13800001111"));
        assertFalse(KeyboardUtils.isValidPhone("138-0000"));
        assertFalse(KeyboardUtils.isValidUserName("bad name"));
        assertTrue(KeyboardUtils.isValidEmail("user@example.com"));
    }

    @Test
    public void aShortPhoneIsRefusedAndASentCodeCountsDownFrom120() throws Exception {
        StandIns.start();
        SignInSendAuthCodeToPhoneActivity screen = Robolectric.buildActivity(SignInSendAuthCodeToPhoneActivity.class).setup().get();
        Button send = screen.findViewById(R.id.bt_send);
        // Seven digits fail the phone check. The screen shows a toast and the send button stays
        // enabled.
        screen.<EditText>findViewById(R.id.et_phone_number).setText("1380000");
        send.performClick();
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        // Drains whatever the refused click posted before the countdown listener is attached.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's clock runs the countdown's sleeps at once: every tick arrives on the next idle
        final List<Integer> ticks = new ArrayList<>();
        // Each remaining second is appended, so the list ends with 0 once the countdown has run
        // out.
        CountDownManager.getInstance().setOnRegistCountDownTimeListener(ticks::add);
        screen.<EditText>findViewById(R.id.et_phone_number).setText("13800002222");
        send.performClick();
        // Polls up to 200 times at 50 ms each (10 s), idling the main looper, until the last tick
        // is 0 and the success toast has shown. The asserts below then report whatever state was
        // reached.
        for (int i = 0; i < 200 && (ticks.isEmpty() || ticks.get(ticks.size() - 1) != 0
                || !"Verification code sent".equals(ShadowToast.getTextOfLatestToast())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Verification code sent", ShadowToast.getTextOfLatestToast());
        // The first tick after a send is 119, one below the total of 120 that the later test
        // restores.
        assertTrue(ticks.contains(119));
        assertEquals(Integer.valueOf(0), ticks.get(ticks.size() - 1));
    }

    @Test
    @Config(shadows = RealSleepSystemClock.class)
    public void countdownsStoppedAndStartedAgainWithinASecondCountAlone() throws Exception {
        CountDownManager countDown = CountDownManager.getInstance();
        final List<Integer> regist = new ArrayList<>();
        final List<Integer> resetPwd = new ArrayList<>();
        countDown.setOnRegistCountDownTimeListener(regist::add);
        countDown.setOnResetPwdCountDownTimeListener(resetPwd::add);
        // totalSeconds is a field of the singleton, so 3 holds for every user until the finally
        // block sets it back to 120.
        countDown.totalSeconds = 3;
        try {
            countDown.startRegistCountDown();
            countDown.startResetPwdCountDown();
            // After 500 ms the first runs are stopped partway through their first second.
            Thread.sleep(500);
            countDown.stopRegistCountDown();
            countDown.stopResetPwdCountDown();
            countDown.startRegistCountDown();
            countDown.startResetPwdCountDown();
            long started = System.currentTimeMillis();
            // Waits until both lists hold three ticks, or until 100 polls of 50 ms (5 s) have
            // passed. The 2.5 s bound and the exact lists then show that each restarted run
            // counted alone.
            for (int i = 0; i < 100 && (regist.size() < 3 || resetPwd.size() < 3); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the earlier runs, still asleep at the stop, counted along: 2, 1, 0 came within 1.5 s
            assertTrue(System.currentTimeMillis() - started > 2500);
            assertEquals(Arrays.asList(2, 1, 0), regist);
            assertEquals(Arrays.asList(2, 1, 0), resetPwd);
        } finally {
            countDown.stopRegistCountDown();
            countDown.stopResetPwdCountDown();
            countDown.totalSeconds = 120;
            countDown.setOnRegistCountDownTimeListener(null);
            countDown.setOnResetPwdCountDownTimeListener(null);
        }
    }

    @Test
    public void serverRefusalsReadAsText() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Code 100101103 reads as Wrong password. With an empty ext code and result the text
        // stands alone. With result locked and ext code 7 they are appended in brackets, result
        // first: (locked,7).
        assertEquals("Wrong password", ErrorMessageUtils.getErrorMessage(ctx, new EmitterUtils.ExtError("login", "", "", 100101103)));
        assertEquals("Wrong password(locked,7)", ErrorMessageUtils.getErrorMessage(ctx, new EmitterUtils.ExtError("login", "7", "locked", 100101103)));
        // The three-argument ExtError with code -1 gives the unreachable-server text with the code
        // in brackets.
        assertEquals("Could not reach the server(-1)", ErrorMessageUtils.getErrorMessage(ctx, new EmitterUtils.ExtError(null, null, -1)));
    }

    @Test
    public void anExtCodeThatIsNoNumberReadsAsTheResult() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Code 100108000 falls back to the unreachable-server text. The code goes in the brackets,
        // followed by the result and the ext code only when they are not empty, as the second
        // assertion shows with busy and E7.
        assertEquals("Could not reach the server(100108000)", ErrorMessageUtils.getErrorMessage(ctx, new EmitterUtils.ExtError("login", null, "", 100108000)));
        assertEquals("Could not reach the server(100108000,busy,E7)", ErrorMessageUtils.getErrorMessage(ctx, new EmitterUtils.ExtError("login", "E7", "busy", 100108000)));
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() throws Exception {
        StandIns.start();
        // Sets the latest version the check reports. The property is cleared after the wait and
        // before the assertion.
        System.setProperty("standin.version.latest", "1.10");
        final String[] offered = new String[1];
        // The callback keeps only the offered latest version. The loop below waits up to 10 s for
        // it.
        AppVersionManager.getInstance().checkNewVersion((isForce, latest, desc, url) -> offered[0] = latest);
        for (int i = 0; i < 200 && offered[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty("standin.version.latest");
        assertEquals("1.10", offered[0]);
    }
}
