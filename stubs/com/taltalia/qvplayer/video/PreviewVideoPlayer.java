package com.taltalia.qvplayer.video;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.publico.entity.QvRender;
import com.taltalia.standin.camera.Camera;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native live-view player (windows 0 to 3; see VideoPlayer): plays a camera's
 * live stream, switches its stream, records it, takes snapshots and the device list's thumbnail.
 */
public class PreviewVideoPlayer extends VideoPlayer {
    private static final PreviewVideoPlayer instance = new PreviewVideoPlayer();
    private final Map<Integer, QvRender.OnStreamChangedListener> streamListeners = new HashMap<>();

    public static PreviewVideoPlayer getInstance() {
        return instance;
    }

    public void startPlayVideo(int index, String url, String key) {
        connect(window(index), url, key);
    }

    public void stopPlayVideo(int index) {
        stop(index);
    }

    /** Shows the other stream of the camera; its renderer then reports the change. */
    public void switchStream(int index, int stream) {
        QvRender.OnStreamChangedListener listener;
        synchronized (this) {
            listener = getPlayerState(index) == PLAYING ? streamListeners.get(index) : null;
        }
        if (listener != null) {
            listener.onChanged();
        }
    }

    public synchronized void setOnStreamChangedListener(int index, QvRender.OnStreamChangedListener listener) {
        streamListeners.put(index, listener);
    }

    @Override
    void onConnected(Window window) {
        for (Map.Entry<Integer, Window> entry : windows.entrySet()) {
            QvRender.OnStreamChangedListener listener = streamListeners.get(entry.getKey());
            if (entry.getValue() == window && listener != null) {
                listener.onChanged();
            }
        }
    }

    public void startRecordVideo(int index, String name) {
        startRecording(index, name);
    }

    public synchronized void stopRecordVideo(int index) {
        stopRecording(window(index));
    }

    /** The device list's picture of the camera: thumbnail/CID.jpg beside the album folder. */
    public synchronized void snapThumbnail(int index, String cid) {
        Window window = window(index);
        advance(window);
        if (window.state == PLAYING) {
            writeFrame(window.camera, new File(SDKVariates.ALBUM_PATH).getParent() + "/thumbnail/" + cid + ".jpg");
        }
    }

    /** The camera of a playing window, for the native layer's pass-through (QvJniApi.transparent). */
    public synchronized Camera cameraOf(int index) {
        Window window = windows.get(index);
        return window == null || window.state != PLAYING ? null : window.camera;
    }
}
