/*
 * Plays one local recording in player window 6 and keeps the view in step with it. startPlayback
 * creates the video view, starts the file and launches a polling loop on a pooled thread. Every
 * 500 ms the loop sends the playback time and player state to a Handler. The Handler runs on the
 * thread that built the presenter, updates time and progress in the view, and sets the playing and
 * paused flags in previewState. The other controls act on the same window and flags, and the
 * volatile isStopped flag ends the loop. isFishEyeFile sets deviceId and channelIndex, which
 * updateTimeTitle then uses to look up the on-screen time title.
 */
package com.taltalia.qvfun.me.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.briton.iot.R;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.me.contract.PlaybackContract.PlaybackPresenterContract;
import com.taltalia.qvfun.me.contract.PlaybackContract.PlaybackView;
import com.taltalia.qvfun.me.model.PlaybackModel;
import com.taltalia.qvfun.me.task.AlbumSaveTask;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.publico.support.ConfirmDialog;
import com.taltalia.qvfun.publico.support.DateUtils;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle_Table;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlaybackPresenter extends BasePresenter<PlaybackModel, PlaybackView> implements PlaybackPresenterContract {

    private PlaybackVideoPlayer player;
    private AudioPlayerManager audioManager;
    /**
     * Holds the window index and the playing, paused and recording flags that the controls and the
     * handler share.
     */
    private PlayItem previewState;
    /**
     * A cached pool, so each startProgressThread call gets a thread of its own for its loop.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Written on the UI thread and read by the polling loop, hence volatile.
     */
    private volatile boolean isStopped = false;
    /**
     * Last mode set through setFishEyeMode, read by setFishEyeFixType.
     */
    private EapilSingleFishPlayerType fishEyeMode = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fishEyeFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;

    private String fileName;
    private String deviceId;
    private int channelIndex;
    /**
     * Length in seconds returned by the player; it scales seeking and progress and picks the time
     * format.
     */
    private int durationSec;
    /**
     * Used as seconds since the epoch: seekTo adds an offset and multiplies by 1000 for a Date.
     */
    private long startTime;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * presenter and handles messages there.
     */
    private PlaybackHandler playHandler = new PlaybackHandler();
    private ConfirmDialog saveHelper;

    public PlaybackPresenter(Context context, PlaybackView view) {
        super(new PlaybackModel(), view);
        this.context = context;
        player = PlaybackVideoPlayer.getInstance();
        audioManager = AudioPlayerManager.getInstance();
        previewState = new PlayItem();
        saveHelper = new ConfirmDialog(context);
    }

    public void startPlayback(String path, MyGLSurfaceView glSurfaceView) {
        fileName = path;
        // Window 6 is the index every player call in this class uses.
        previewState.windowIndex = 6;
        // Besides choosing the window mode (1 for fisheye, 0 otherwise), this call sets deviceId
        // and channelIndex for updateTimeTitle when the file name has the shape isFishEyeFile
        // expects.
        int winMode = isFishEyeFile(fileName) ? 1 : 0;
        PlaybackVideoPlayer.getInstance().createVideoView(glSurfaceView, previewState.windowIndex, winMode);
        // durationSec must be set before updateDuration and the polling loop read it.
        durationSec = player.startPlayLocalVideoRecord(previewState.windowIndex,path);
        startTime = player.getLocalVideoFileStartTime(previewState.windowIndex,path);
        previewState.paused = false;
        previewState.playing = true;
        updateDuration();
        startProgressThread();
        updateTimeTitle();
    }

    /**
     * Pauses when playing, resumes when paused, and restarts the file when neither flag is set, as
     * after state 5 or stopPlayback. The flags are not changed here; the polling handler sets them
     * from the player state.
     */
    public void togglePlayPause() {
        if (previewState.paused || previewState.playing) {
            if (previewState.playing) {
                player.pausePlayRecord(previewState.windowIndex);
            } else if (previewState.paused) {
                player.resumePlayRecord(previewState.windowIndex);
            }
        } else {
            // isStopped is cleared before the loop starts, or the new loop would exit at its first
            // check.
            durationSec = player.startPlayLocalVideoRecord(previewState.windowIndex,fileName);
            isStopped = false;
            startProgressThread();
        }
    }

    public void toggleAudio() {
        // Audio is toggled only while the player reports state 4; otherwise the call does nothing.
        int state = PlaybackVideoPlayer.getInstance().getPlayerState(previewState.windowIndex);
        if (state != 4) {
            return;
        }

        if (previewState.recording) {
            previewState.recording = false;
            audioManager.stopListeningForPlayBack(previewState.windowIndex);
            getView().setAudioState(false);
        } else {
            previewState.recording = true;
            audioManager.startListeningForPlayBack(previewState.windowIndex);
            getView().setAudioState(true);
        }
    }

    public void updateDuration() {
        // Nothing is shown for a length of 0 or less. The current-time placeholder follows the
        // length of the total's text: 8 or more characters give "00:00:00", 5 to 7 give "00:00",
        // and fewer leave it unset.
        if (durationSec > 0) {
            String timeStr = DateUtils.formatDuration(durationSec);
            getView().setTotalTime(timeStr);
            int length = timeStr.length();
            if (length >= 8)
                getView().setCurrentTime("00:00:00");
            else if (length >= 5 && length < 8)
                getView().setCurrentTime("00:00");
        }
    }

    public void seekTo(int percent) {
        // The percentage uses integer math: 50 percent of a 120 s file gives 60, so the target is
        // startTime + 60 seconds. That value is turned into a local date-time string for
        // QvDateTime.
        long l = percent * durationSec / 100;
        long curSeekTime = startTime + l;
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(curSeekTime * 1000));
        QvDateTime time = new QvDateTime(timeStamp);
        previewState.playing = true;
        previewState.paused = false;
        // A seek after a stop restarts the polling loop so the view follows the new position.
        if (isStopped) {
            isStopped = false;
            startProgressThread();
        }
        player.seekTimePlay(previewState.windowIndex, time);
    }

    public void stopPlayback() {
        // Ends the polling loop at its next check. The flags are cleared as in state 5, so the next
        // togglePlayPause restarts the file.
        isStopped = true;
        previewState.paused = false;
        previewState.playing = false;
        player.stopPlaybackVideo(previewState.windowIndex);
        if(previewState.recording) {
            previewState.recording = false;
            audioManager.stopListeningForPlayBack(previewState.windowIndex);
            getView().setAudioState(false);
        }
    }

    public void pausePlayback() {
        // Audio listening stops first; the player is paused only when the playing flag is set, and
        // a paused file is left as it is.
        if(previewState.recording) {
            previewState.recording = false;
            audioManager.stopListeningForPlayBack(previewState.windowIndex);
            getView().setAudioState(false);
        }

        if(previewState.playing) {
            previewState.playing = false;
            previewState.paused = true;
            player.pausePlayRecord(previewState.windowIndex);
        }
    }

    public void saveAlbum(final List<String> list) {
        // A null or empty list shows no dialog. Confirming casts context to Activity for
        // AlbumSaveTask, and each call replaces the listener.
        if (list == null || list.isEmpty()) {
            return;
        }

        saveHelper.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                AlbumSaveTask albumSaveTask = new AlbumSaveTask((Activity) context, list);
                albumSaveTask.execute();
            }
        });
        saveHelper.showMessage(context.getString(R.string.key_album_save_to_phone));
    }

    public void startProgressThread() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Polls every 500 ms until isStopped is set, either by stopPlayback or by the
                // handler on state 5. The Message carries the state in what and the QvDateTime in
                // obj.
                while (!isStopped) {
                    QvDateTime curPlayTime = PlaybackVideoPlayer.getInstance().getPlaybackTime(previewState.windowIndex);
                    int playState = PlaybackVideoPlayer.getInstance().getPlayerState(previewState.windowIndex);
                    Message msg = new Message();
                    msg.what = playState;
                    msg.obj = curPlayTime;
                    playHandler.sendMessage(msg);
                    SystemClock.sleep(500);
                }
            }
        });
    }

    /**
     * Runs two checks. The first takes the text after the first '_' of the whole path, up to its
     * first '.', as a device id. The second parses a file name shaped like <13-char
     * timestamp>_cid<id>_stream<n>_... and sets channelIndex and deviceId as a side effect, also
     * when the first check found a fisheye-capable device. Returns false if neither finds one.
     */
    public boolean isFishEyeFile(String path) {
        boolean fishEye = false;
        if (path != null && !path.equals("") && path.contains("_")) {
            // Uses the whole path: for "/d/1234567890123_cidAB_stream2_x.mp4" the part after the
            // first '_' is "cidAB", which is looked up as a device id. An underscore in a
            // directory name shifts this.
            String streamInfo = path.split("_")[1];
            String[] idParts = streamInfo.split("\\.");

            if (idParts.length > 0) {
                Device device = DeviceList.getDevice(idParts[0]);
                if (device != null) {
                    DeviceAbility ability = device.getDeviceAbility();
                    if (ability != null && ability.isSupportFishEyes()) {
                        fishEye = true;
                    }
                }
            }
        }

        // Only the file name is used from here.
        String shortName = new File(path).getName();
        // For the same name the parts are 1234567890123, cidAB, stream2 and x.mp4, giving
        // channelIndex 2 and deviceId "AB".
        String[] strings = shortName.split("_");

        if (strings.length >= 4) {
            String strCid = strings[1];
            String strTimeStamp = strings[0];
            String strStream = strings[2];
            if (strTimeStamp.length() == 13 && strCid.startsWith("cid") && strStream.startsWith("stream")) {
                // Text after "stream" that is not a number throws NumberFormatException.
                channelIndex = Integer.parseInt(strStream.substring(6));
                deviceId = strCid.replace("cid", "");
                Device device = DeviceList.getDevice(deviceId);
                if (device != null) {
                    DeviceAbility ability = device.getDeviceAbility();
                    if (ability != null) {
                        // Once the device and its abilities are found, either check can make the
                        // result true; otherwise the first check alone decides.
                        return fishEye || ability.isSupportFishEyes();
                    }
                }
            }
        }

        return fishEye;
    }

    public void setFishEyeMode(EapilSingleFishPlayerType mode) {
        if (previewState != null) {
            player.setFishEyesPlayerTye(previewState.windowIndex, mode);
            // Recorded so setFishEyeFixType can test the current mode.
            fishEyeMode = mode;
        }
    }

    public void setFishEyeFixType(int type) {
        if (previewState != null) {
            player.setFishEyesFixTye(previewState.windowIndex, type);
            fishEyeFixType = type;
            // Wall install with four-to-one mode, or positive install with mixed three-screen
            // mode, switches the player and the view back to ball mode.
            if (type == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL && fishEyeMode == EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE) {
                player.setFishEyesPlayerTye(previewState.windowIndex, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                getView().setFishEyeMode(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            } else if (type == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL && fishEyeMode == EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE) {
                player.setFishEyesPlayerTye(previewState.windowIndex, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                getView().setFishEyeMode(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            }
        }
    }

    public void updateTimeTitle() {
        if (!isViewAttached()) return;
        // The stream column is compared with channelIndex - 1, so a file named with stream2
        // matches the row for stream 1.
        DeviceTimeTitle title = SQLite.select()
                .from(DeviceTimeTitle.class)
                .where(DeviceTimeTitle_Table.cid.eq(deviceId),
                        DeviceTimeTitle_Table.stream.eq(channelIndex - 1))
                .querySingle();

        if (title != null) {
            int titleWidth = title.getTitleWidth();
            int containerWidth = ScreenUtils.getViewWidth(getView().getPlayerContainer());
            // left is the container width minus the title width minus 20, and top is 10: a 1080 px
            // container and a 200 px title give left 860. right and bottom come from the stored
            // location plus the title size.
            int left = containerWidth - titleWidth - 20;
            int top = 10;
            int right = title.getLocationX() + titleWidth;
            int bottom = title.getLocationY() + title.getTitleHeight();
            player.setFishEyesTimeTitle(previewState.windowIndex, left, top, 1.0f, title.getLocationX(), title.getLocationY(), right, bottom);
        }
    }

    private class PlaybackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view detaches are dropped.
            if (!isViewAttached()) return;
            QvDateTime curPlayTime = (QvDateTime) msg.obj;
            String time = curPlayTime.toStandardFormat();
            String timeStr;

            // For an hour or longer, the full time part after the space is kept. Shorter files
            // drop its first three characters, so "00:01:05" shows as "01:05".
            if (durationSec >= 3600) {
                timeStr = time.split(" ")[1];
            } else {
                timeStr = time.split(" ")[1].substring(3);
            }

            getView().setCurrentTime(timeStr);
            // The sum is in seconds: 0:01:05 gives 65, and with durationSec 130 the progress is
            // 50.
            int curProgressMs = curPlayTime.getHour() * 3600 + curPlayTime.getMinute() * 60 + curPlayTime.getSecond();
            int curProgress;
            // A zero length gives progress 0 instead of dividing by zero.
            if (durationSec == 0) {
                curProgress = durationSec;
            } else {
                curProgress = curProgressMs * 100 / durationSec;
            }
            getView().setProgress(curProgress);
            // msg.what carries the player state polled in startProgressThread()
            switch (msg.what) {
                // State 6 marks the flags as paused and calls showPlaying.
                case 6:
                    previewState.paused = true;
                    previewState.playing = false;
                    getView().showPlaying();
                    break;
                // State 4 marks the flags as playing and calls showPaused.
                case 4:
                    previewState.paused = false;
                    previewState.playing = true;
                    getView().showPaused();
                    break;
                case 3:
                    getView().showPlayFinished();
                    break;
                case 0:
                case 2:
                    getView().showPlayStarted();
                    break;
                // State 5 ends the loop, stops audio listening and clears all three flags, so
                // togglePlayPause restarts the file.
                case 5:
                    getView().showStopped();
                    audioManager.stopListeningForPlayBack(previewState.windowIndex);
                    isStopped = true;
                    previewState.paused = false;
                    previewState.playing = false;
                    previewState.recording = false;
                    break;
                default:
                    break;
            }
        }

    }

}
