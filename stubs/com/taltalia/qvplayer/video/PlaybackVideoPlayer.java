package com.taltalia.qvplayer.video;

import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.standin.Cameras;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the native playback player (see VideoPlayer): plays a camera's recordings from its
 * TF card, or a recording file of the phone, in real time from the first recording or the time
 * sought, across the gaps between recordings, to the end (state 5); it pauses, records and takes
 * snapshots.
 */
public class PlaybackVideoPlayer extends VideoPlayer {
    private static final PlaybackVideoPlayer instance = new PlaybackVideoPlayer();

    public static PlaybackVideoPlayer getInstance() {
        return instance;
    }

    public synchronized void startPlaybackVideo(int index, QvSearchMedia media, String key) {
        Window window = window(index);
        List<QvMediaFile> files = media.getFileList();
        window.local = false;
        window.clips = new long[files.size()][];
        for (int i = 0; i < files.size(); i++) {
            window.clips[i] = new long[]{files.get(i).getStartTime().toCalendar().getTimeInMillis(),
                    files.get(i).getEndTime().toCalendar().getTimeInMillis()};
        }
        window.basePosition = window.clips.length > 0 ? window.clips[0][0] : 0;
        QvMediaFile first = files.isEmpty() ? null : files.get(0);
        if (first == null) {
            connect(window, "", 0, "", "", key);
        } else {
            connect(window, first.getIp(), first.getPort(), first.getUsername(), first.getPassword(), key);
        }
    }

    public void stopPlaybackVideo(int index) {
        stop(index);
    }

    /**
     * Plays a recording file of the phone (as stopRecording wrote it) and gives its length in
     * seconds, 0 when it cannot be read.
     */
    public synchronized int startPlayLocalVideoRecord(int index, String path) {
        Window window = window(index);
        String[] record = readRecord(path);
        window.local = true;
        window.camera = record == null ? null : Cameras.get(record[1]);
        window.clips = new long[][]{record == null ? new long[]{0, 0} : new long[]{Long.parseLong(record[2]), Long.parseLong(record[3])}};
        window.basePosition = window.clips[0][0];
        window.baseWall = System.currentTimeMillis();
        window.state = record == null ? LOST : PLAYING;
        showFrame(window);
        return (int) ((window.clips[0][1] - window.clips[0][0]) / 1000);
    }

    /** When the recording in the file begins, in seconds since 1970. */
    public long getLocalVideoFileStartTime(int index, String path) {
        String[] record = readRecord(path);
        return record == null ? 0 : Long.parseLong(record[2]) / 1000;
    }

    private static String[] readRecord(String path) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String[] record = in.readLine().split(" ");
            return record.length == 4 && record[0].equals("QVREC") ? record : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public synchronized void pausePlayRecord(int index) {
        Window window = window(index);
        advance(window);
        if (window.state == PLAYING) {
            window.basePosition = position(window);
            window.state = PAUSED;
        }
    }

    public synchronized void resumePlayRecord(int index) {
        Window window = window(index);
        advance(window);
        if (window.state == PAUSED) {
            window.baseWall = System.currentTimeMillis();
            window.state = PLAYING;
        }
    }

    /** Goes on from this time (a pause ends). */
    public synchronized void seekTimePlay(int index, QvDateTime time) {
        Window window = window(index);
        advance(window);
        window.basePosition = time.toCalendar().getTimeInMillis();
        window.baseWall = System.currentTimeMillis();
        if (window.state == PAUSED) {
            window.state = PLAYING;
        }
    }

    /**
     * The time shown; before anything plays, the time now. A file of the phone gives the time played
     * so far as a time of day (00:01:05 after 65 seconds).
     */
    public synchronized QvDateTime getPlaybackTime(int index) {
        Window window = window(index);
        advance(window);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(window.clips == null ? System.currentTimeMillis() : position(window));
        if (window.local) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.MILLISECOND, (int) (position(window) - window.clips[0][0]));
        }
        return new QvDateTime(calendar);
    }

    public void startPlaybackRecord(int index, String name) {
        startRecording(index, name);
    }

    public synchronized void stopPlaybackRecord(int index) {
        stopRecording(window(index));
    }

    @Override
    void onConnected(Window window) {
        window.baseWall = System.currentTimeMillis();
    }

    /** Moves on in real time while playing, skipping gaps between recordings; ends after the last. */
    @Override
    synchronized void advance(Window window) {
        super.advance(window);
        if (window.state == PLAYING && window.clips != null) {
            long position = window.basePosition + System.currentTimeMillis() - window.baseWall;
            for (long[] clip : window.clips) {
                if (position < clip[1]) {
                    if (position < clip[0]) {
                        window.basePosition = clip[0];
                        window.baseWall = System.currentTimeMillis();
                    }
                    return;
                }
            }
            window.basePosition = window.clips.length > 0 ? window.clips[window.clips.length - 1][1] : window.basePosition;
            window.state = STOPPED;
            showFrame(window);
        }
    }

    @Override
    long position(Window window) {
        if (window.state == PLAYING) {
            return window.basePosition + System.currentTimeMillis() - window.baseWall;
        }
        return window.basePosition;
    }
}
