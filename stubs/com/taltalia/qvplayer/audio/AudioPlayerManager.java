package com.taltalia.qvplayer.audio;

import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native audio layer (no sound here): listening to a playing window, and the
 * talk channel to a camera ("quii://user:pwd@ip:port/talk"), which opens (status 4) when the
 * stand-in camera at that address takes the login and the stream key, and carries the phone's
 * voice while sending.
 */
public class AudioPlayerManager {
    private static final AudioPlayerManager instance = new AudioPlayerManager();
    private final Map<String, Integer> talks = new HashMap<>();
    private final Set<Integer> listening = new HashSet<>();
    private final Set<Integer> listeningForPlayback = new HashSet<>();
    private String sendingTo;

    public static AudioPlayerManager getInstance() {
        return instance;
    }

    /** 4 while the talk channel to url is open, 3 when it could not reach the camera, -29 refused, else 0. */
    public synchronized int getTalkStatus(String url) {
        Integer status = talks.get(url);
        return status == null ? 0 : status;
    }

    public synchronized void startTalking(String url, String key) {
        Matcher matcher = Pattern.compile("quii://([^:@]*):?([^@]*)@([^:/]+):(\\d+)").matcher(url);
        Camera camera = null;
        if (matcher.find()) {
            for (Camera each : Cameras.all()) {
                if (each.answersMedia(matcher.group(3), Integer.parseInt(matcher.group(4)))) {
                    camera = each;
                }
            }
        }
        if (camera == null) {
            talks.put(url, 3);
        } else if (!camera.accepts(matcher.group(1), matcher.group(2)) || !camera.dataEncodeKey().equals(key)) {
            talks.put(url, -29);
        } else {
            talks.put(url, 4);
        }
    }

    public synchronized void stopTalking(String url) {
        talks.remove(url);
        if (url.equals(sendingTo)) {
            sendingTo = null;
        }
    }

    /** Sends the phone's voice over the open talk channel to url. */
    public synchronized void startSendVoice(String url) {
        if (getTalkStatus(url) == 4) {
            sendingTo = url;
        }
    }

    public synchronized void stopSendVoice() {
        sendingTo = null;
    }

    public synchronized void startListening(int index) {
        if (PreviewVideoPlayer.getInstance().getPlayerState(index) == 4) {
            listening.add(index);
        }
    }

    public synchronized void stopListening(int index) {
        listening.remove(index);
    }

    public synchronized void startListeningForPlayBack(int index) {
        int state = PlaybackVideoPlayer.getInstance().getPlayerState(index);
        if (state == 4 || state == 6) {
            listeningForPlayback.add(index);
        }
    }

    public synchronized void stopListeningForPlayBack(int index) {
        listeningForPlayback.remove(index);
    }
}
