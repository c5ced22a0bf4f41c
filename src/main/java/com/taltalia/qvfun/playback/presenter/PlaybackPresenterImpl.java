/*
 * Drives alarm video playback for one player window: it sets up the video view, starts, pauses,
 * resumes, seeks and stops playback, toggles sound, switches fish-eye modes and deletes the alarm
 * being watched. A background ProgressTask polls the player every 500 ms and posts state codes and
 * playback times to a PlaybackHandler, which turns them into view updates on the handler's thread.
 * The running flag links the two: stopPlayback and a stop state clear it to end polling, and a
 * restart from togglePlayPause or seekToProgress starts a new thread when it is clear.
 * initContext, then initVideoView, must run before any playback call, because they create the
 * player references and playState.
 */
package com.taltalia.qvfun.playback.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.playback.model.AlarmPlaybackModel;
import com.taltalia.qvfun.playback.view.AlarmVideoPlaybackActivity;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle_Table;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaybackPresenterImpl extends BasePresenter<AlarmPlaybackModel, PlaybackContract.PlaybackView>
                            implements PlaybackContract.PlaybackPresenter {
    private static final int MSG_PLAY_STATE = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;

    /**
     * Per-window state created in initVideoView. Its playing, paused and recording flags decide
     * which branch each toggle takes, and recording also serves as the sound-on flag.
     */
    private PlayItem playState;
    private PlaybackVideoPlayer player;
    private AudioPlayerManager audioManager;
    private PlaybackHandler handler;
    private QvSearchMedia searchMedia;
    /**
     * Both in milliseconds, set by startPlayback from the first file's start to the last file's
     * end. While duration is 0, the handler leaves progress at 0.
     */
    private long duration = 0, startTime = 0;
    /**
     * Must be the AlarmVideoPlaybackActivity, because deleteAlarm casts it to that type.
     */
    private Context context7;
    private EapilSingleFishPlayerType fishEyesType;
    private int fixType;
    /**
     * Starts true so that the thread started by the first startPlayback keeps looping;
     * ProgressTask loops only while this is set.
     */
    private boolean running = true;

    public PlaybackPresenterImpl(Context context, PlaybackContract.PlaybackView view) {
        super(new AlarmPlaybackModel(), view);
        fishEyesType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
        fixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
        context7 = context;
    }

    @Override
    public void initContext() {
        super.initContext();
        player = PlaybackVideoPlayer.getInstance();
        audioManager = AudioPlayerManager.getInstance();
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one; ProgressTask's messages are handled on that thread.
        handler = new PlaybackHandler();
    }

    public void initVideoView(int id, Device device, MyGLSurfaceView videoView) {
        // playState is set before createVideoView because isFishEyesSupported reads its device.
        playState = new PlayItem();
        playState.windowIndex = id;
        playState.setDevice(device);
        playState.setPlayerView(videoView);
        // The last argument is 1 for fish-eye devices and 0 otherwise.
        player.createVideoView(videoView, id, isFishEyesSupported() ? 1 : 0);
        updateFishEyesTimeTitle();
    }

    public void startPlayback(QvSearchMedia searchMedia) {
        this.searchMedia = searchMedia;
        playState.playing = true;
        player.startPlaybackVideo(playState.windowIndex, this.searchMedia, playState.getDevice().getDataEncodeKey());

        // 设置播放进度
        try {
            // An empty file list throws IndexOutOfBoundsException here, which the ParseException
            // catch does not handle. Example: files from 10:00:00 to 10:05:00 give a duration of
            // 300000 ms, and the labels show the text after the space, 10:00:00 and 10:05:00.
            List<QvMediaFile> fileList = this.searchMedia.getFileList();
            String startTimeStr = fileList.get(0).getStartTime().toStandardFormat();
            String endTimeStr = fileList.get(fileList.size() - 1).getEndTime().toStandardFormat();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = sdf.parse(startTimeStr);
            Date endDate = sdf.parse(endTimeStr);
            startTime = startDate.getTime();
            duration = endDate.getTime() - startTime;
            getView().setCurrentTime(startTimeStr.split(" ")[1]);
            getView().setEndTime(endTimeStr.split(" ")[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Thread progressThread = new Thread(new ProgressTask());
        progressThread.start();
    }

    public void togglePlayPause() {
        // Three cases: playing pauses, paused resumes, and neither (as after a stop) starts
        // searchMedia again.
        if (playState.playing) {
            playState.playing = false;
            playState.paused = true;
            player.pausePlayRecord(playState.windowIndex);
        } else if (playState.paused) {
            playState.playing = true;
            playState.paused = false;
            player.resumePlayRecord(playState.windowIndex);
        } else if (!playState.playing && !playState.paused) {
            playState.playing = true;
            player.startPlaybackVideo(playState.windowIndex, searchMedia, playState.getDevice().getDataEncodeKey());
            // A new polling thread starts only if the previous one has ended, so this branch does
            // not add a second loop to a live one.
            if (!running) {
                running = true;
                Thread progressThread = new Thread(new ProgressTask());
                progressThread.start();
            }
        }
    }

    public void toggleSound() {
        if (playState == null) {
            return;
        }

        // Sound is toggled only while playing or paused.
        boolean playingOrPaused = (playState != null) && (playState.playing || playState.paused);
        if (!playingOrPaused) {
            return;
        }

        if (playState.recording) {
            playState.recording = false;
            audioManager.stopListeningForPlayBack(playState.windowIndex);
            getView().setSoundOn(false);
        } else {
            playState.recording = true;
            audioManager.startListeningForPlayBack(playState.windowIndex);
            getView().setSoundOn(true);
        }
    }

    public void deleteAlarm(final String alarmId) {
        getView().showLoading();
        List<String> messageIdList = new ArrayList<>();
        messageIdList.add(alarmId);
        getModel().deleteAlarms(messageIdList, new PlaybackContract.DeleteCallback() {
            @Override
            public void onDeleteSuccess() {
                getView().hideLoading();
                /**
                 * 返回删除结果并退出报警播放
                 */
                AlarmVideoPlaybackActivity videoActivity = (AlarmVideoPlaybackActivity) context7;
                Intent intent = new Intent();
                intent.putExtra("deleteMessage", alarmId);
                // Returns result code 0 with the deleted alarm's ID under deleteMessage. Playback
                // is stopped before the activity finishes.
                videoActivity.setResult(0, intent);
                stopPlayback();
                videoActivity.finish();

            }
            @Override
            public void onDeleteFailure(int eCode) {
                getView().hideLoading();
                getView().showMessage(context7.getString(R.string.key_alarm_delete_failed));
            }
        });
    }

    public void seekToProgress(int progress) {
        // progress is a percentage, and the long duration keeps the product in long arithmetic.
        // Example: 50 with a duration of 300000 ms gives pos 150000, so a start of 10:00:00 seeks
        // to 10:02:30.
        long pos = progress * duration / 100;
        long curTime = startTime + pos;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTimeStr = sdf.format(new Date(curTime));
        QvDateTime seekTime = new QvDateTime(curTimeStr);
        playState.playing = true;
        playState.paused = false;
        if (!running) {
            running = true;
            Thread progressThread = new Thread(new ProgressTask());
            progressThread.start();
        }
        int playerState = getModel().getPlayerState(playState.windowIndex);
        int STATE_STOP = 5, STATE_IDLE = 0;
        // A stopped (5) or idle (0) window is started again before seekTimePlay is applied to it.
        if (playerState == STATE_STOP || playerState == STATE_IDLE) {
            player.startPlaybackVideo(playState.windowIndex, searchMedia, playState.getDevice().getDataEncodeKey());
        }
        player.seekTimePlay(playState.windowIndex, seekTime);
    }

    public void stopPlayback() {
        // Clearing running ends ProgressTask at its next loop check, up to 500 ms later.
        running = false;
        player.stopPlaybackVideo(playState.windowIndex);
        if (playState.recording) {
            playState.recording = false;
            audioManager.stopListeningForPlayBack(playState.windowIndex);
            getView().setSoundOn(false);
        }
    }

    public void pausePlayback() {
        // Sound is switched off even when playback is already paused; the pause itself happens
        // only from the playing state.
        if (playState.recording) {
            playState.recording = false;
            audioManager.stopListeningForPlayBack(playState.windowIndex);
            getView().setSoundOn(false);
        }

        if (playState.playing) {
            playState.playing = false;
            playState.paused = true;
            player.pausePlayRecord(playState.windowIndex);
        }
    }

    /**
     * Runs on the handler's thread. Codes: 0 idle, 2 buffering, 4 play, 6 pause, 5 stop (or end),
     * 3 fault (connection lost).
     * -1 never arrives, because ProgressTask filters it out.
     */
    private void dealPlayerState(int state) {
        final int STATE_STOP = 5, STATE_PLAY = 4, STATE_PAUSE = 6, STATE_FAULT = 3,
                STATE_IDLE = 0, STATE_BUFFERING = 2;
        LogUtils.errorWithTag("dealPlayerState----", "state:" + state);
        switch (state) {
            case STATE_IDLE:
                break;
            case STATE_BUFFERING:
                getView().showLoading(true);
                break;
            case STATE_PLAY:
                getView().showPlaying();
                getView().showLoading(false);
                break;
            case STATE_PAUSE:
                getView().showPaused();
                getView().showLoading(false);
                break;
            case STATE_STOP:
                // Flags are cleared so the next togglePlayPause takes the restart branch. running
                // is cleared to stop polling until that restart.
                playState.reset();
                getView().showStopped();
                playState.playing = false;
                playState.paused = false;
                playState.recording = false;
                running = false;
                getView().setPlaybackProgress(0);
                getView().showLoading(false);
                player.stopPlaybackVideo(playState.windowIndex);
                break;
            case STATE_FAULT:
                getView().showError();
                getView().showLoading(false);
                break;
            default:
                break;
        }
    }

    /**
     * 判断设备是否支持鱼眼
     */
    public boolean isFishEyesSupported() {
        DeviceAbility extraCaps = playState.getDevice().getDeviceAbility();
        // A device with no ability record counts as not fish-eye.
        if (null != extraCaps && extraCaps.isSupportFishEyes()) {
            return true;
        }
        return false;
    }

    public void setFishEyesPlayerType(EapilSingleFishPlayerType type) {
        // Ignored before initVideoView. The stored type is what setFishEyesFixType checks.
        if (playState != null) {
            player.setFishEyesPlayerTye(playState.windowIndex, type);
            fishEyesType = type;
        }
    }

    public void setFishEyesFixType(int fixType){
        if(playState != null){
            player.setFishEyesFixTye(playState.windowIndex, fixType);
            this.fixType = fixType;
            // A wall install in four-to-one mode, or a positive install in three-screen mixed
            // mode, falls back to ball mode on both the player and the view.
            if(fixType == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL
                    && fishEyesType == EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE){
                player.setFishEyesPlayerTye(playState.windowIndex, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                getView().setFishEyesPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            }else if(fixType == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL
                    && fishEyesType == EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE){
                player.setFishEyesPlayerTye(playState.windowIndex, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                getView().setFishEyesPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            }
        }
    }

    public void updateFishEyesTimeTitle() {
        // An attached view is needed for the screen width below.
        if (!isViewAttached()) {
            return;
        }

        Device device = playState.getDevice();
        // Looks up the stored title for this device's cid on stream 0. If there is no row, nothing
        // is set.
        DeviceTimeTitle timeTitle = SQLite.select()
                .from(DeviceTimeTitle.class)
                .where(DeviceTimeTitle_Table.cid.eq(device.getCid()),
                        DeviceTimeTitle_Table.stream.eq(0))
                .querySingle();

        if (null != timeTitle) {
            int titleWidth = timeTitle.getTitleWidth();
            int titleHeight = timeTitle.getTitleHeight();

            int windowWidth = ScreenUtils.getScreenWidth(getView().getActivity2());
            // Places the text 20 in from the right edge and 10 down from the top. Example: a
            // screen 1080 wide and a title 300 wide give textLeft 760. The source rectangle is the
            // stored location extended by the title's width and height.
            int textLeft = windowWidth - titleWidth - (int) (10 * 2);
            int textTop = (int) (10 * 1);
            int left = timeTitle.getLocationX();
            int top = timeTitle.getLocationY();
            int right = left + titleWidth;
            int bottom = top + titleHeight;
            player.setFishEyesTimeTitle(playState.windowIndex, textLeft, textTop, 1.0f, left, top, right, bottom);
        }
    }

    private class PlaybackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view detaches are dropped.
            if (!isViewAttached()) {
                return;
            }

            switch (msg.what) {
                case MSG_PLAY_STATE:
                    dealPlayerState(msg.arg1);
                    break;

                case MSG_UPDATE_PROGRESS: {
                    QvDateTime dateTime = (QvDateTime) msg.obj;
                    // 根据时间算出当前进度
                    if (dateTime == null) {
                        return;
                    }
                    int progress = 0;
                    List<QvMediaFile> fileList = searchMedia.getFileList();
                    String startTimeStr = fileList.get(0).getStartTime().toStandardFormat();
                    String curTimeStr = dateTime.toStandardFormat();
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date startDate = sdf.parse(startTimeStr);
                        // Here curTime holds the start instant and endTime the current one.
                        // Example: a start of 10:00:00, a current time of 10:01:00 and a duration
                        // of 300000 ms give 60000*100/300000 = 20.
                        long curTime = startDate.getTime();
                        long endTime = sdf.parse(curTimeStr).getTime();
                        // A duration of 0 leaves progress at 0 and avoids dividing by zero.
                        if (duration != 0) {
                            progress = (int) (((endTime - curTime) * 100) / duration);
                        }

                        getView().setCurrentTime(curTimeStr.split(" ")[1]);
                        getView().setPlaybackProgress(progress);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                default:
                    break;
            }

        }
    }

    private class ProgressTask implements Runnable {
        @Override
        public void run() {
            while (running) {
                // Exits the loop if there is no play state or the model is gone.
                if (playState == null || getModel() == null) {
                    return;
                }
                int state = getModel().getPlayerState(playState.windowIndex);
                // -1 is not forwarded; every other code goes to dealPlayerState.
                if (state != -1) {
                    Message playStateMsg = Message.obtain();
                    playStateMsg.what = MSG_PLAY_STATE;
                    playStateMsg.arg1 = state;
                    handler.sendMessage(playStateMsg);
                }
                // Time is read only while playing (4) or paused (6). It is posted only when there
                // is no earlier time, or when compare with the last stored time returns false.
                if (state == 4 || state == 6) {
                    QvDateTime curTime = getModel().getPlaybackTime(playState.windowIndex);
                    if (curTime != null && (playState.playbackTime == null
                        || !curTime.compare(playState.playbackTime))) {
                        playState.playbackTime = curTime;
                        Message timeMsg = Message.obtain();
                        timeMsg.what = MSG_UPDATE_PROGRESS;
                        timeMsg.obj = curTime;
                        handler.sendMessage(timeMsg);
                    }
                }
                // Polls twice per second until running is cleared.
                SystemClock.sleep(500);
            }
        }
    }
}
