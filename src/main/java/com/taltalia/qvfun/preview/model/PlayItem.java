/*
 * Holds the mutable playback state of one preview window: the bound device, its render surface and
 * public status flags. The state setters keep playing and paused mutually exclusive and mark the
 * item dirty. reset and stop clear the session flags, dirty included.
 */
package com.taltalia.qvfun.preview.model;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlayItem {

    /**
     * Stays -1 until a window index is assigned.
     */
    public int windowIndex = -1;

    public boolean playing = false;
    public boolean paused = false;
    public boolean recording = false;
    public boolean talking = false;
    public boolean snapshotting = false;
    public boolean failed = false;
    public boolean fishEyeMode = false;
    public boolean dirty = false;
    public int streamType = -1;

    public QvDateTime playbackTime = null;

    private Device device;
    private MyGLSurfaceView player;

    /**
     * Stores the value passed to setPlaybackMode and returned by isPlaybackMode.
     */
    private boolean fullScreen = false;

    public void setPlayerView(MyGLSurfaceView playerView) {
        this.player = playerView;
    }

    public MyGLSurfaceView getPlayerView() {
        return player;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public void setPlaybackMode(boolean mode) {
        fullScreen = mode;
    }

    public boolean isPlaybackMode() {
        return fullScreen;
    }

    /**
     * Leaves windowIndex, streamType, failed, fishEyeMode, playbackTime, device, player and the
     * playback mode untouched.
     */
    public void reset() {
        playing = false;
        paused = false;
        dirty = false;
        recording = false;
        talking = false;
        snapshotting = false;
    }

    public void stop() {
        reset();
    }

    public void setPlaying() {
        playing = true;
        paused = false;
        dirty = true;
    }

    public void setPaused() {
        playing = false;
        paused = true;
        dirty = true;
    }

    /**
     * Sets exactly the same flags as setPlaying.
     */
    public void setResumed() {
        playing = true;
        paused = false;
        dirty = true;
    }
}
