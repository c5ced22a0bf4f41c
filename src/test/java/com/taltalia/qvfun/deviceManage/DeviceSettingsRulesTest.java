/*
 * Tests the model rules behind the settings screens, with only the last test opening a screen.
 * device builds a Device entry that reaches a new Camera through its tunnel port with the
 * adminapp2 login, after writing any camera settings as system properties. await subscribes and
 * idles the main looper until a value or an error arrives. The tests cover ability bits read from
 * base64 data, card state text, format and upgrade polls that must outlast three seconds without
 * an answer, and the summer time screen's defaults.
 */
package com.taltalia.qvfun.deviceManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltalia.briton.iot.R;

import com.taltalia.qvfun.deviceManage.model.DeviceUpgradeModelImpl;
import com.taltalia.qvfun.deviceManage.model.TfCardModelImpl;
import com.taltalia.qvfun.deviceManage.view.DeviceSummerTimeSetActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.StandIns;
import com.taltalia.standin.camera.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/** The rules the settings jobs rest on: ability bits, card states, the format and upgrade polls. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsRulesTest {

    /** A stand-in camera of these tests, reached through its tunnel with the auth-code login. */
    static Device device(String id, int index, String... settings) throws Exception {
        // Pairs become camera.<id>.<key> properties before the Camera is created, and an odd count
        // throws at the last key.
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty("camera." + id + "." + settings[i], settings[i + 1]);
        }
        StandIns.start();
        Camera camera = new Camera(id, index);
        Cameras.add(camera);
        Device device = new Device();
        device.setCid(id);
        device.setUsername("adminapp2");
        device.setPassword(PasswordEncryptor.encrypt("123456"));
        device.setCgiPort(camera.tunnelPort());
        // The camera's ability data is what getDeviceAbility later reads.
        device.setTransparentBasedata(camera.ability());
        return device;
    }

    /** The first value, letting the main thread deliver it. */
    static <T> T await(Observable<T> request) throws Exception {
        // test() subscribes at once. The loop then idles the main looper every 20 ms, up to 200
        // times (4 s), because answers are delivered there.
        TestObserver<T> answer = request.test();
        for (int i = 0; i < 200 && answer.valueCount() == 0 && answer.errorCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails on an error. If nothing arrived in time, get(0) throws IndexOutOfBoundsException.
        return answer.assertNoErrors().values().get(0);
    }

    @Test
    public void abilityBitsReadMissingBytesAsUnset() throws Exception {
        DeviceAbility camera = device("RULES0000000001", 41).getDeviceAbility();
        assertTrue(camera.isSupportVideoPlan() && camera.isSupportSummerTime() && camera.isSupportMotionDetectionSensitivity());
        assertTrue(camera.isSupportTwoWayTalk() && camera.isSupportStaticIp() && camera.isSupportPasswordSHA256());
        assertFalse(camera.isSupportCloudStorge());

        // three flag bytes: the fourth (SHA-256 codes) reads as unset instead of failing
        Device short3 = new Device();
        short3.setTransparentBasedata(Base64.encodeToString(new byte[]{1, 3, 0, (byte) 0x80, 0x10}, Base64.NO_WRAP));
        assertTrue(short3.getDeviceAbility().isSupportSummerTime());
        assertTrue(short3.getDeviceAbility().isSupportTwoWayTalk());
        assertFalse(short3.getDeviceAbility().isSupportPasswordSHA256());
        // An array this short reads static IP as unset, and a Device with no ability data returns
        // null.
        assertFalse(new DeviceAbility(new byte[]{1, 2, 1}).isSupportStaticIp());
        assertNull(new Device().getDeviceAbility());
    }

    @Test
    public void cardStatesAndAFormatPollThatRidesOutAnOutage() throws Exception {
        TfCardModelImpl model = new TfCardModelImpl();
        // Each call uses a new id, so each card setting applies only to its own camera.
        assertEquals("Not formatted", await(model.getTfCardStatus(device("RULES0000000002", 42, "card", "unformatted"))));
        assertEquals("No card", await(model.getTfCardStatus(device("RULES0000000003", 43, "card", "none"))));

        Device device = device("RULES0000000004", 44, "cardMB", "10240");
        // A card of 10240 MB shows a total of 10GB with card id 1. The format answer 0 means it
        // was accepted.
        assertTrue(await(model.getTfCardStatus(device)).endsWith("GB/10GB"));
        assertEquals(1, device.getTfCardId());
        assertEquals(Integer.valueOf(0), model.formatTfCard(device).blockingFirst());
        // the camera does not answer for three seconds of the format (two polls): the poll waits (up to 30 s)
        int port = device.getCgiPort();
        // Pointing at port 1 leaves the polls unanswered until the real port is put back after
        // three seconds.
        device.setCgiPort(1);
        TestObserver<Integer> progress = model.observeFormatProgress(device).test();
        Thread.sleep(3000);
        device.setCgiPort(port);
        // Progress must emit only 101 and complete within 15 s. The card then shows 0GB used.
        progress.awaitDone(15, TimeUnit.SECONDS).assertValue(101).assertComplete();
        assertEquals("0GB/10GB", await(model.getTfCardStatus(device)));
    }

    @Test
    public void anUpgradePollThatRidesOutAnOutage() throws Exception {
        System.setProperty("camera.upgradeSeconds", "10");
        Device device;
        try {
            // The upgrade time property only has to exist while the camera is built, so it is
            // cleared in finally.
            device = device("RULES0000000006", 46);
        } finally {
            System.clearProperty("camera.upgradeSeconds");
        }
        DeviceUpgradeModelImpl model = new DeviceUpgradeModelImpl();
        assertEquals(Integer.valueOf(0), model.startUpgrade(device).blockingFirst());
        // the camera does not answer for three seconds of the upgrade (two polls): the poll waits (up to 60 s)
        int port = device.getCgiPort();
        device.setCgiPort(1);
        TestObserver<Integer> progress = model.observeUpgradeProgress(device).test();
        Thread.sleep(3000);
        device.setCgiPort(port);
        // Waits up to 5 s for any progress value, then requires that no error came. The poll is
        // disposed rather than run to the end.
        for (int i = 0; i < 50 && progress.valueCount() == 0; i++) {
            Thread.sleep(100);
        }
        progress.assertNoErrors();
        assertTrue(progress.valueCount() > 0);
        progress.dispose();
    }

    @Test
    public void summerTimeOpenedBeforeTheSettingsLoadedIsOffByWeek() {
        Device device = new Device();
        device.setCid("RULES0000000005");
        // The device goes into the shared DeviceList with no settings loaded, so the screen opens
        // on its defaults: unchecked, January, 1st week.
        DeviceList.mList.add(device);
        DeviceSummerTimeSetActivity screen = Robolectric.buildActivity(DeviceSummerTimeSetActivity.class,
                new Intent().putExtra("deviceId", device.getCid())).setup().get();
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_summer_time)).isChecked());
        assertEquals("January 1st week", ((TextView) screen.findViewById(R.id.tv_start_month)).getText() + " "
                + ((TextView) screen.findViewById(R.id.tv_start_week)).getText());
    }
}
