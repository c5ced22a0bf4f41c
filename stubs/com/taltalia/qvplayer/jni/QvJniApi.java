package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's native library (its P2P, LAN search and media code cannot be had here),
 * over the stand-in cameras (Cameras): a P2P tunnel to a camera is its loopback tunnel port while
 * it is online; the LAN search lists the cameras on the LAN (on a camera's hotspot, that one).
 */
public class QvJniApi {

    /** A local port tunnelled to the camera (kind 0 media, 1 CGI; one port serves both), -1 while it cannot be reached. */
    public static int addPortByP2P(String cid, int kind, int flag) {
        Camera camera = Cameras.get(cid);
        return camera != null && camera.isOnline() ? camera.tunnelPort() : -1;
    }

    /** Closes a tunnel: the stand-in camera's tunnel end stays open for the next one. */
    public static void deletePortByP2P(int port) {
    }

    /** How the tunnel runs: 3 within the LAN, 2 through the server. */
    public static int getDevConnMode(String cid) {
        Camera camera = Cameras.get(cid);
        return camera != null && camera.isOnLan() ? 3 : 2;
    }

    /** 1 online, 0 not (or unknown). */
    public static int getDevState(String cid) {
        Camera camera = Cameras.get(cid);
        return camera != null && camera.isOnline() ? 1 : 0;
    }

    /**
     * The cameras that answer a LAN search, with their LAN address and CGI port. On a camera's
     * hotspot that camera alone, and the hotspot address the app falls back to
     * (camera.hotspot.ip/port) is its own.
     */
    public static List<QvDevice> getLanSearchDevices() {
        List<QvDevice> devices = new ArrayList<>();
        Camera hotspot = Cameras.onHotspot();
        if (hotspot != null) {
            System.setProperty("camera.hotspot.ip", hotspot.lanIp);
            System.setProperty("camera.hotspot.port", String.valueOf(hotspot.lanPort()));
        }
        for (Camera camera : Cameras.all()) {
            if (camera.isOnLan() && (hotspot == null || camera == hotspot)) {
                QvDevice device = new QvDevice();
                device.setUmid(camera.id);
                device.setDevName(camera.name());
                device.setOemid(Camera.OEM_ID);
                device.setIp(camera.lanIp);
                device.setCgiPort(camera.lanPort());
                device.setDerectMode(camera.isDirect());
                device.setPasswordSHA256(1);
                device.setType("IPC");
                devices.add(device);
            }
        }
        return devices;
    }

    /** After a change of network: tunnels are set up again on demand, nothing to reset here. */
    public static void ResetNetPortServer() {
    }

    /** Passes a value through to the camera playing in the window (its PTZ). */
    public static void transparent(int window, int channel, int value) {
        Camera camera = PreviewVideoPlayer.getInstance().cameraOf(window);
        if (camera != null) {
            camera.passThrough(value);
        }
    }
}
