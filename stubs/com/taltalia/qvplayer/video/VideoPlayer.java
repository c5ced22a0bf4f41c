package com.taltalia.qvplayer.video;

import android.graphics.Bitmap;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native video players (their decoder cannot be had here): what the preview and
 * playback players share. A window connects to the stand-in camera that answers at the address of
 * its quii:// URL or recordings (Cameras), checks the login and the stream key there, and then
 * "plays" the camera's frame, a solid colour. States: 0 idle, 2 connecting, 3 lost (nothing
 * answers any more), 4 playing, 5 stopped or ended, 6 paused, -29 login or key refused.
 */
abstract class VideoPlayer {
    static final int IDLE = 0;
    static final int CONNECTING = 2;
    static final int LOST = 3;
    static final int PLAYING = 4;
    static final int STOPPED = 5;
    static final int PAUSED = 6;
    static final int REFUSED = -29;
    private static final long CONNECT_MILLIS = 300;

    /** One video window. */
    static class Window {
        MyGLSurfaceView view;
        int playType;
        EapilSingleFishPlayerType fishType;
        int fixType;
        float[] timeTitle;
        int state = IDLE;
        long connectAt;
        String ip;
        int port;
        String username;
        String password;
        String key;
        Camera camera;
        /** A recording of this window being written: its path and start time. */
        String recordPath;
        long recordStart;
        /** Playback: a file of the phone rather than a camera's stream. */
        boolean local;
        /** Playback: the recordings {start, end} in ms, and the position at a wall-clock time. */
        long[][] clips;
        long basePosition;
        long baseWall;
    }

    final Map<Integer, Window> windows = new HashMap<>();

    synchronized Window window(int index) {
        Window window = windows.get(index);
        if (window == null) {
            window = new Window();
            windows.put(index, window);
        }
        return window;
    }

    public synchronized void createVideoView(MyGLSurfaceView view, int index, int playType) {
        Window window = window(index);
        window.view = view;
        window.playType = playType;
    }

    /** Starts connecting window to ip:port with this login and stream key. */
    synchronized void connect(Window window, String ip, int port, String username, String password, String key) {
        window.ip = ip;
        window.port = port;
        window.username = username;
        window.password = password;
        window.key = key;
        window.camera = null;
        window.state = CONNECTING;
        window.connectAt = System.currentTimeMillis();
    }

    /** Sets "quii://user:pwd@ip:port/..." as the window's address and login. */
    void connect(Window window, String url, String key) {
        Matcher matcher = Pattern.compile("quii://([^:@]*):?([^@]*)@([^:/]+):(\\d+)").matcher(url);
        if (matcher.find()) {
            connect(window, matcher.group(3), Integer.parseInt(matcher.group(4)), matcher.group(1), matcher.group(2), key);
        } else {
            connect(window, "", 0, "", "", key);
        }
    }

    public synchronized int getPlayerState(int index) {
        Window window = windows.get(index);
        if (window == null) {
            return IDLE;
        }
        advance(window);
        return window.state;
    }

    /** Brings a window up to now: connected after a moment, lost when its camera stops answering. */
    synchronized void advance(Window window) {
        if (window.local) {
            return;
        }
        if (window.state == CONNECTING && System.currentTimeMillis() >= window.connectAt + CONNECT_MILLIS) {
            window.camera = find(window.ip, window.port);
            if (window.camera == null) {
                window.state = LOST;
            } else if (!window.camera.accepts(window.username, window.password) || !window.camera.dataEncodeKey().equals(window.key)) {
                window.state = REFUSED;
            } else {
                window.state = PLAYING;
                onConnected(window);
            }
        } else if ((window.state == PLAYING || window.state == PAUSED) && !window.camera.answersMedia(window.ip, window.port)) {
            window.state = LOST;
        }
        showFrame(window);
    }

    static void showFrame(Window window) {
        if (window.view != null) {
            boolean shows = window.state == PLAYING || window.state == PAUSED;
            window.view.showFrame(!shows ? 0xff000000 : window.camera != null ? window.camera.colour() : 0xff808080);
        }
    }

    void onConnected(Window window) {
    }

    static Camera find(String ip, int port) {
        for (Camera camera : Cameras.all()) {
            if (camera.answersMedia(ip, port)) {
                return camera;
            }
        }
        return null;
    }

    /** Ends the window's stream (and its recording). */
    synchronized void stop(int index) {
        Window window = window(index);
        stopRecording(window);
        window.state = STOPPED;
        showFrame(window);
    }

    /** The frame to the album folder under this file name. */
    public void snapShot(String name, int index) {
        snapShot(index, SDKVariates.ALBUM_PATH + name);
    }

    public synchronized void snapShot(int index, String path) {
        Window window = window(index);
        advance(window);
        if (window.state == PLAYING || window.state == PAUSED) {
            writeFrame(window.camera, path);
        }
    }

    /** A JPEG of the camera's frame, a small picture of its colour. */
    static void writeFrame(Camera camera, String path) {
        Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        frame.eraseColor(camera != null ? camera.colour() : 0xff808080);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Starts writing the window's stream to the video folder under this file name. */
    synchronized void startRecording(int index, String name) {
        Window window = window(index);
        window.recordPath = SDKVariates.VIDEO_PATH + name;
        window.recordStart = position(window);
    }

    /**
     * Ends the recording: a small file that the local player reads back, holding the camera and the
     * recorded span ("QVREC <camera id> <start ms> <end ms>").
     */
    synchronized void stopRecording(Window window) {
        if (window.recordPath == null) {
            return;
        }
        File file = new File(window.recordPath);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("QVREC " + (window.camera != null ? window.camera.id : "-") + " " + window.recordStart + " " + position(window) + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        window.recordPath = null;
    }

    /** The time the window shows, in ms. */
    long position(Window window) {
        return System.currentTimeMillis();
    }

    public synchronized void setFishEyesPlayerTye(int index, EapilSingleFishPlayerType type) {
        window(index).fishType = type;
    }

    public synchronized void setFishEyesFixTye(int index, int fixType) {
        window(index).fixType = fixType;
    }

    public synchronized void setFishEyesTimeTitle(int index, float x, float y, float scale, int left, int top, int right, int bottom) {
        window(index).timeTitle = new float[]{x, y, scale, left, top, right, bottom};
    }
}
