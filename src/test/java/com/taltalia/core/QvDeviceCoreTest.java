package com.taltalia.core;

import static org.junit.Assert.assertEquals;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.standin.camera.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** QvDeviceCore against stand-in cameras: its codes, its polls, its record search. */
@RunWith(RobolectricTestRunner.class)
public class QvDeviceCoreTest {
    private final QvDeviceCore core = QvDeviceCore.getInstance();
    private final List<Camera> cameras = new ArrayList<>();
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        SDKConfig.CGI_PROTOCOL = "http://";
        System.setProperty("camera.formatSeconds", "1");
        System.setProperty("camera.upgradeSeconds", "1");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
        for (Camera camera : cameras) {
            camera.close();
        }
    }

    private Camera camera(String id, String... settings) throws Exception {
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty("camera." + id + "." + settings[i], settings[i + 1]);
        }
        Camera camera = new Camera(id, 20 + cameras.size());
        cameras.add(camera);
        return camera;
    }

    /** The device as stand-alone mode reaches it: on the LAN, logged in with the auth code. */
    private static QvDevice onLan(Camera camera, String authCode) {
        QvDevice device = new QvDevice("adminapp2", PasswordEncryptor.encrypt(authCode), camera.lanIp, camera.lanPort());
        device.setUmid(camera.id);
        return device;
    }

    @Test
    public void answersWithTheDevicesCodes() throws Exception {
        Camera camera = camera("CORETEST1", "lan", "true", "authCode", "111111");
        QvDevice device = onLan(camera, "111111");
        assertEquals(Integer.valueOf(0), core.setScreenFlipState(device, 1).blockingFirst());
        assertEquals(1, core.getDeviceAllInfo(device).blockingFirst().getScreenFilpState());

        core.getDeviceAllInfo(onLan(camera, "999999")).test().awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("401");
        core.modifyDevOuterAuthCode(device, "adminapp2", "999999", "222222", false).test()
                .awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("-24");
        String key = core.modifyDevOuterAuthCode(device, "adminapp2", "111111", "222222", false).blockingFirst().getDataEncodeKey();
        assertEquals(camera.dataEncodeKey(), key);
        core.getDeviceTfCardInfo(onLan(camera, "111111")).test().awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("401");
        assertEquals(4, core.getDeviceTfCardInfo(onLan(camera, "222222")).blockingFirst().getInfoList().get(0).getStatus());

        // offline: its P2P tunnel end does not answer
        Camera offline = camera("CORETEST2", "online", "false", "lan", "true");
        QvDevice tunnelled = onLan(offline, "123456");
        tunnelled.setIp("127.0.0.1");
        tunnelled.setCgiPort(offline.tunnelPort());
        core.getDeviceAllInfo(tunnelled).test().awaitDone(15, TimeUnit.SECONDS).assertErrorMessage("-1");
    }

    @Test
    public void formatAndUpgradePollsEnd() throws Exception {
        QvDevice device = onLan(camera("CORETEST3", "lan", "true"), "123456");
        assertEquals(-30, core.getTfCardFormatProcess(device, 2));
        assertEquals(Integer.valueOf(0), core.setDeviceTfCardFormat(device, 1).blockingFirst());
        assertEquals(100, core.getTfCardFormatProcess(device, 1));
        int process = 100;
        for (int i = 0; i < 30 && process == 100; i++) {
            Thread.sleep(100);
            process = core.getTfCardFormatProcess(device, 1);
        }
        assertEquals(101, process);

        assertEquals(Integer.valueOf(0), core.setDeviceUpgrade(device).blockingFirst());
        int progress = core.getDeviceUpgradeDirectProcess(device);
        for (int i = 0; i < 30 && progress >= 0 && progress <= 100; i++) {
            Thread.sleep(100);
            progress = core.getDeviceUpgradeDirectProcess(device);
        }
        assertEquals(-2, progress);
        assertEquals(core.getDeviceLatestVersion(device).blockingFirst().getVersion(), core.getDeviceAllInfo(device).blockingFirst().getVersion());
        core.setDeviceUpgrade(device).test().awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("-31");
    }

    @Test
    public void recordSearchStopsAtTheLimit() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));  // a day of 24 hours
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = String.format("%tF", yesterday);
        QvSearchParam wholeDay = new QvSearchParam(1, 223, 0, new QvDateTime(day + "t00:00:05z"), new QvDateTime(day + "t23:59:55z"));

        List<QvMediaFile> files = core.getRecord(onLan(camera("CORETEST4", "lan", "true", "clipMinutes", "10"), "123456"), wholeDay)
                .blockingFirst().getFileList();
        assertEquals(144, files.size());
        assertEquals(day + " 23:50:00", files.get(143).getStartTime().toStandardFormat());

        files = core.getRecord(onLan(camera("CORETEST5", "lan", "true", "clipMinutes", "1"), "123456"), wholeDay)
                .blockingFirst().getFileList();
        assertEquals(SDKConfig.SEARCH_MEDIA_COUNT_LIMIT, files.size());
        assertEquals(day + " 08:31:00", files.get(511).getStartTime().toStandardFormat());
    }
}
