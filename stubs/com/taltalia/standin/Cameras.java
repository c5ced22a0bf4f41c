package com.taltalia.standin;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.standin.camera.Camera;
import com.taltalia.standin.cloud.CloudServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in registry: what the stand-ins (cloud, native P2P layer, players) know of the stand-in
 * cameras that StandIns started, by device id. A camera not listed here does not exist.
 */
public final class Cameras {
    private static final Map<String, Camera> cameras = new LinkedHashMap<>();

    private Cameras() {
    }

    /**
     * Starts the cameras of the setting camera.ids (comma separated), tells the cloud of each,
     * points the SDK's CGI at plain HTTP.
     */
    static void start() {
        String[] ids = System.getProperty("camera.ids", "CAM0000000000001").split(",");
        try {
            for (int i = 0; i < ids.length; i++) {
                if (!ids[i].trim().isEmpty()) {
                    Camera camera = new Camera(ids[i].trim(), i + 1);
                    add(camera);
                    CloudServer.start().addDevice(camera.id, camera.authCode(), camera.ability());
                    System.out.println("[camera] " + camera.id + ": tunnel 127.0.0.1:" + camera.tunnelPort()
                            + ", LAN " + camera.lanIp + ":" + camera.lanPort());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SDKConfig.CGI_PROTOCOL = "http://";
    }

    /**
     * The camera whose hotspot the phone has joined (the app's reading of its Wi-Fi: "IPC_" and the
     * last four characters of the id), or null on any other Wi-Fi.
     */
    public static Camera onHotspot() {
        String ssid = ActivityUtil.getCurrentWifiSsid();
        for (Camera camera : all()) {
            if (ssid.equals("IPC_" + camera.id.substring(Math.max(0, camera.id.length() - 4)))) {
                return camera;
            }
        }
        return null;
    }

    public static synchronized void add(Camera camera) {
        cameras.put(camera.id, camera);
    }

    /** Switched off: it stops answering and leaves the LAN search (a test's camera when it ends). */
    public static synchronized void remove(Camera camera) {
        cameras.remove(camera.id);
        camera.close();
    }

    /** The camera with this id, or null. */
    public static synchronized Camera get(String id) {
        return id == null ? null : cameras.get(id);
    }

    public static synchronized List<Camera> all() {
        return new ArrayList<>(cameras.values());
    }

    public static boolean exists(String id) {
        return get(id) != null;
    }

    /** The cloud gave the camera's owner this dynamic password: the camera takes it. */
    public static void setDynamicPassword(String id, String password) {
        Camera camera = get(id);
        if (camera != null) {
            camera.setDynamicPassword(password);
        }
    }
}
