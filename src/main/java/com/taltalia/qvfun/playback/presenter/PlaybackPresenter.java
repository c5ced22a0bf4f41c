/*
 * Drives playback of one device's recorded video in a single player window: it finds the day's
 * recordings on the device, starts, pauses, resumes, seeks and stops the stream, and switches
 * audio listening, local recording and snapshots. Network and database lookups run on RxJava io
 * threads and report back on the Android main thread. A background poll loop reads the player
 * state and position from the model every 500 ms and sends changes to a Handler, which updates the
 * view. The presenter keeps the session's flags in one PlayItem, so initContext must run first and
 * openVideoView must run before any other call.
 */
package com.taltalia.qvfun.playback.presenter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.velvelix.mvpart.util.PermissionUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.playback.contract.PlaybackSearchContract.PlaybackSearchPresenter;
import com.taltalia.qvfun.playback.contract.PlaybackSearchContract.PlaybackSearchView;
import com.taltalia.qvfun.playback.contract.PlaybackSearchContract.PlayerStateSource;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle_Table;
import com.taltalia.qvfun.publico.support.DateUtils;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every public action checks playInfo and its playing or paused flags first, so calls made before
 * openVideoView, or after playback stops, do nothing.
 */
public class PlaybackPresenter extends BasePresenter<PlayerStateSource, PlaybackSearchView> implements PlaybackSearchPresenter {
    /**
     * Created in initContext without a Looper argument, so it delivers messages on the looper of
     * the thread that called initContext; the poll thread uses it to get updates onto that thread.
     */
    private PlaybackHandler handler;
    /**
     * Holds the current window index, device and the session flags (playing, paused, recording,
     * talking, failed, dirty), plus the last polled stream state and playback time; it is replaced
     * on each openVideoView.
     */
    private PlayItem playInfo;
    private PlaybackVideoPlayer videoPlayer;
    private AudioPlayerManager audioManager;
    private QvDeviceCore deviceCore;
    /**
     * The last search result; it is null after a failed search and is the file list that
     * startPlaybackVideo and updateFilePorts work on.
     */
    private QvSearchMedia searchMedia;
    /**
     * A single worker thread, so a second PollRunnable queued by startPolling only starts after
     * the first loop has exited.
     */
    private ExecutorService executor;
    /**
     * Static, so every PlaybackPresenter shares this one flag; both the poll loop and the Handler
     * stop working once it is false.
     */
    private static boolean running = true;

    public PlaybackPresenter(PlayerStateSource model, PlaybackSearchView view) {
        super(model, view);
    }

    /**
     * Must run before any other method, because it sets the player, audio, device-core and
     * executor references that the other methods use without a null check.
     */
    @Override
    public void initContext() {
        super.initContext();
        deviceCore = QvDeviceCore.getInstance();
        videoPlayer = PlaybackVideoPlayer.getInstance();
        audioManager = AudioPlayerManager.getInstance();
        executor = Executors.newSingleThreadExecutor();
        handler = new PlaybackHandler();
    }

    /**
     * Starts a new session: a fresh PlayItem replaces the old one, so all earlier flags and the
     * last polled time are dropped.
     */
    public void openVideoView(int windowIndex, Device device, MyGLSurfaceView playerView) {
        playInfo = new PlayItem();
        playInfo.windowIndex = windowIndex;
        playInfo.setDevice(device);
        playInfo.setPlayerView(playerView);

        // The last argument is 1 when the view reports fish-eye support and 0 otherwise.
        videoPlayer.createVideoView(playerView, windowIndex, getView().isFishEyeSupported() ? 1: 0);
        applyTimeTitle();
    }


    /**
     * An empty or null password asks for the password and sends no query. Any current stream is
     * stopped before the new search starts.
     */
    public void queryRecords(final Device device, final Date date) {
        String password = device.getPassword();
        if (password == null || password.length() == 0) {
            getView().askDevicePassword();
            return;
        }
        getView().showLoading();
        getView().setDateText(DateUtils.formatChineseDate(date));
        stopPlayback();

        // The search window runs from DateUtils.startOfDayParam to DateUtils.endOfDayParam of the
        // chosen date, so one query covers a single calendar day.
        final QvSearchParam searchParam = new QvSearchParam(
                1,
                223,
                0,
                new QvDateTime(DateUtils.startOfDayParam(date)),
                new QvDateTime(DateUtils.endOfDayParam(date))
        );
        // The port lookup and the record query both block, so they run on an io thread, and the
        // result is delivered on the main thread, where the view is touched.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                // The lookup uses the device held in playInfo, so openVideoView must have been
                // called first.
                Device device = playInfo.getDevice();
                if (device.getConnectMode() == 1) {
                    DeviceList.getStandAloneDevice(device);
                } else {
                    DeviceList.getDevCgiPort(device);
                }
                emitter.onNext(device.getCgiPort());
                emitter.onComplete();
            }
        }).flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                Device device = playInfo.getDevice();
                return deviceCore.getRecord(device.parseQvDevice(), searchParam);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object obj) {
                        QvSearchMedia media = (QvSearchMedia) obj;
                        // The view may have been detached while the query ran; the result is
                        // dropped in that case and searchMedia keeps its old value.
                        if (getView() == null) {
                            return;
                        }
                        // Stored even when empty, so later playback calls see the latest result
                        // and not an older day's list.
                        searchMedia = media;
                        // An empty or missing file list goes on to the SD card check, which then
                        // picks the message to show; the loading indicator stays up until that
                        // check ends.
                        if (media == null || media.getFileList() == null || media.getFileList().size() <= 0) {
                            checkSdCard(playInfo.getDevice());
                        } else {
                            getView().hideLoading();
                            getView().setSearchMedia(searchMedia);
                            // stopPlayback ran before the search and cleared playing and paused,
                            // so togglePlay takes its start branch and begins the new list.
                            togglePlay();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Cleared before the view check so a later play attempt does not use the
                        // previous day's list.
                        searchMedia = null;
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showSearchMessage(context.getString(R.string.key_playback_query_video_fail));
                        getView().showMessage(context.getString(R.string.key_playback_query_video_fail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns playback audio off when it is on; toggleAudio only acts while playing or paused, so
     * this must run before those flags are cleared.
     */
    private void stopListeningIfNeeded() {
        if (playInfo != null && playInfo.recording) {
            toggleAudio();
        }
    }

    /**
     * Ends a running local recording for the same reason: toggleRecord needs the playing or paused
     * flag still set.
     */
    private void stopRecordIfNeeded() {
        if (playInfo != null && playInfo.talking) {
            toggleRecord();
        }
    }

    /**
     * A seek while paused also resumes the stream; only the flags and the button change here, and
     * the player is expected to play from the new time.
     */
    public void seekPlayback(Calendar calendar) {
        if (playInfo != null) {
            videoPlayer.seekTimePlay(playInfo.windowIndex, new QvDateTime(calendar));
            if (playInfo.paused) {
                playInfo.paused = false;
                playInfo.playing = true;
                getView().showPlayingOrPaused(true);
            }
        }
    }

    /**
     * Switches between pause and play; on play it either resumes a paused stream or starts the
     * stored searchMedia from the beginning.
     */
    public void togglePlay() {
        if (playInfo != null) {
            if (playInfo.playing) {
                playInfo.playing = false;
                playInfo.paused = true;
                videoPlayer.pausePlayRecord(playInfo.windowIndex);
                // Marks the audio as switched off by the pause, so the resume branch below can
                // turn it back on.
                if (playInfo.recording) {
                    playInfo.failed = true;
                    toggleAudio();
                }
                if (isViewAttached()) {
                    getView().showPlayingOrPaused(false);
                }
            } else {
                // A play request with no device password asks the view for one and leaves
                // playInfo.playing unchanged.
                String password = playInfo.getDevice().getPassword();
                if (password == null || password.length() == 0) {
                    getView().askDevicePassword();
                    return;
                }
                // Set before the background port lookup ends, so a second call in the meantime
                // takes the pause branch.
                playInfo.playing = true;
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        // Connect mode 1 uses the fixed port 34567; other modes look the port up
                        // with DeviceList.getDevPort.
                        Device device = playInfo.getDevice();
                        if (device.getConnectMode() == 1) {
                            device.setPort(34567);
                        } else {
                            DeviceList.getDevPort(device);
                        }
                        // The file entries carry their own port, so they are rewritten to the port
                        // just resolved before playback starts.
                        updateFilePorts(device);
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Integer integer) {
                                handleStartResult(integer);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            // Runs on the main thread after the port lookup and picks the path
                            // from playInfo.paused.
                            public void handleStartResult(@NonNull Integer status) {
                                if (playInfo.paused) {
                                    playInfo.paused = false;
                                    videoPlayer.resumePlayRecord(playInfo.windowIndex);
                                    // Audio comes back only when it was off and the failed flag
                                    // shows that a pause turned it off; failed is then reset so
                                    // this happens only once.
                                    if (!playInfo.recording && playInfo.failed) {
                                        playInfo.failed = false;
                                        toggleAudio();
                                    }
                                    if (isViewAttached()) {
                                        getView().showPlayingOrPaused(true);
                                    }
                                } else {
                                    Device device = playInfo.getDevice();
                                    // With an empty data encode key nothing starts and only an
                                    // error is logged, yet the view is still told that playback
                                    // began.
                                    if (!TextUtils.isEmpty(device.getDataEncodeKey())) {
                                        // 开始播放
                                        videoPlayer.startPlaybackVideo(playInfo.windowIndex,
                                                searchMedia, device.getDataEncodeKey());
                                    }else{
                                        LogUtils.error("dataEncodeKey为空");
                                    }
                                    if (isViewAttached()) {
                                        getView().setSearchPlaying(true);
                                    }
                                }
                            }
                        });
            }
        }
    }


    /**
     * Stops the stream and clears both flags; nothing happens if the session is neither playing
     * nor paused.
     */
    public void stopPlayback() {
        if (playInfo != null && (playInfo.playing || playInfo.paused)) {
            // These two run before the flags are cleared because the toggles they call only act
            // while playing or paused.
            stopListeningIfNeeded();
            stopRecordIfNeeded();
            playInfo.playing = false;
            playInfo.paused = false;
            videoPlayer.stopPlaybackVideo(playInfo.windowIndex);
            getView().setSearchPlaying(false);
        }
    }

    /**
     * The recording flag tracks audio listening here: true after startListeningForPlayBack and
     * false after stopListeningForPlayBack.
     */
    public void toggleAudio() {
        if (playInfo != null &&  (playInfo.playing || playInfo.paused)) {
            if (playInfo.recording) {
                playInfo.recording = false;
                audioManager.stopListeningForPlayBack(playInfo.windowIndex);
                if (isViewAttached()) {
                    getView().setSearchSoundOn(false);
                }
            } else {
                playInfo.recording = true;
                audioManager.startListeningForPlayBack(playInfo.windowIndex);
                if (isViewAttached()) {
                    getView().setSearchSoundOn(true);
                }
            }
        }
    }

    /**
     * Takes a still image only after the permission request is granted; a denial shows a message
     * and opens the app settings.
     */
    public void snapshot() {
        if (playInfo != null &&  (playInfo.playing || playInfo.paused)) {
            PermissionUtils.requestPermission(new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    Device device = playInfo.getDevice();
                    // The file name is the current time in milliseconds followed by the cid,
                    // preview stream and device name, for example
                    // "<millis>_cid<cid>_stream<stream>_name<name>.jpg".
                    String saveName = System.currentTimeMillis()
                            + "_cid" + device.getCid()
                            + "_stream" + device.getPreviewSteam()
                            + "_name" + device.getDeviceName()
                            + ".jpg";
                    // The fish-eye call gets the full album path, while the other call gets only
                    // the file name; both messages point to SDKVariates.ALBUM_PATH.
                    if (getView().isFishEyeSupported()) {
                        videoPlayer.snapShot(playInfo.windowIndex, SDKVariates.ALBUM_PATH + saveName);
                    } else {
                        videoPlayer.snapShot(saveName, playInfo.windowIndex);
                    }
                    getView().showMessage("save in" + SDKVariates.ALBUM_PATH);
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    getView().showMessage(context.getString(R.string.request_permission_failure));
                    PermissionUtils.openAppSettings(getView().getActivity2());
                }

                @Override
                public void onNeverAskAgain(List<String> deniedList) {
                    getView().showMessage(context.getString(R.string.intent_permission_setting));
                    PermissionUtils.openAppSettings(getView().getActivity2());
                }
            }, new RxPermissions(getView().getActivity2()));
        }
    }

    /**
     * The talking flag tracks local video recording: stopping needs no permission, but starting
     * first goes through the permission request.
     */
    public void toggleRecord() {
        if (playInfo != null && (playInfo.playing || playInfo.paused)) {
            if (playInfo.talking) {
                videoPlayer.stopPlaybackRecord(playInfo.windowIndex);
                playInfo.talking = false;
                if (isViewAttached()) {
                    getView().setRecording(false);
                }
            } else {
                PermissionUtils.requestPermission(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Set only once permission is granted, so a denied request leaves the
                        // session not recording.
                        playInfo.talking = true;
                        Device device = playInfo.getDevice();
                        // The stream part of the name is fixed at 1, unlike the snapshot, which
                        // uses the device's preview stream.
                        String saveName = System.currentTimeMillis()
                                + "_cid" + device.getCid()
                                + "_stream1"
                                + "_name" + device.getDeviceName()
                                + ".mp4";
                        videoPlayer.startPlaybackRecord(playInfo.windowIndex, saveName);
                        if (isViewAttached()) {
                            getView().setRecording(true);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        if (isViewAttached()) {
                            getView().showMessage(context.getString(R.string.request_permission_failure));
                        }
                        PermissionUtils.openAppSettings(getView().getActivity2());
                    }

                    @Override
                    public void onNeverAskAgain(List<String> deniedList) {
                        if (isViewAttached()) {
                            getView().showMessage(context.getString(R.string.intent_permission_setting));
                        }
                        PermissionUtils.openAppSettings(getView().getActivity2());
                    }
                }, new RxPermissions(getView().getActivity2()));
            }
        }
    }

    /**
     * Restarts the stream at the last time the poll loop saw, and does nothing until a time has
     * been polled.
     */
    public void restorePlayback() {
        if (playInfo == null || playInfo.playbackTime == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                Device device = playInfo.getDevice();
                if (device.getConnectMode() == 1) {
                    device.setPort(34567);
                } else {
                    DeviceList.getDevPort(device);
                }
                updateFilePorts(device);
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        handleRestoreResult(integer);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Starts the stored searchMedia and at once seeks to the saved playbackTime;
                    // flags and view change only when a view is attached.
                    public void handleRestoreResult(@NonNull Integer status) {
                        if (isViewAttached()) {
                            Device device = playInfo.getDevice();
                            videoPlayer.startPlaybackVideo(playInfo.windowIndex, searchMedia, device.getDataEncodeKey());
                            videoPlayer.seekTimePlay(playInfo.windowIndex, playInfo.playbackTime);

                            playInfo.paused = false;
                            playInfo.playing = true;

                            getView().showConnecting();
                            getView().showPlayingOrPaused(true);
                        }
                    }
                });
    }

    /**
     * Sets the shared flag before queuing the loop; with playInfo still null the loop ends at
     * once.
     */
    public void startPolling() {
        running = true;
        executor.execute(new PollRunnable());
    }

    /**
     * The loop sees the flag at its next check, so it can run up to about 500 ms longer, and the
     * Handler drops any message still queued.
     */
    public void stopPolling() {
        running = false;
    }

    /**
     * Pauses for a pause that was not asked for by the user: local recording stops, the failed
     * flag records whether audio was on, and dirty marks this pause for resumePlayback.
     */
    public void pausePlayback() {
        if (playInfo != null && playInfo.playing) {
            if (playInfo.talking) {
                toggleRecord();
            }
            // Turning the audio off here means togglePlay's own audio check finds it already off,
            // so failed keeps the value set here.
            if (playInfo.recording) {
                playInfo.failed = true;
                toggleAudio();
            } else {
                playInfo.failed = false;
            }
            // Only a session that was playing gets dirty set; a session that was already paused
            // gets it cleared, so resumePlayback leaves a pause made by the user alone.
            playInfo.dirty = true;
            togglePlay();
        } else if (playInfo != null) {
            playInfo.dirty = false;
        }
    }

    /**
     * Resumes only a pause made by pausePlayback; togglePlay's resume branch turns audio back on
     * when failed was set.
     */
    public void resumePlayback() {
        if (playInfo != null && playInfo.paused && playInfo.dirty) {
            playInfo.dirty = false;
            togglePlay();
        }
    }

    /**
     * Maps a polled player state to PlayItem updates and a view call; unknown states change
     * nothing.
     */
    private void handleStatus(int state) {
        switch (state) {
            case 0:
                playInfo.reset();
                getView().showReady();
                break;
            case 3:
                playInfo.stop();
                getView().showLost();
                break;
            // States 19 and 2 both only show the connecting indicator and leave the flags alone.
            case 19:
            case 2:
                getView().showConnecting();
                break;
            case 4:
                playInfo.setPlaying();
                getView().showPlaying();
                break;
            case 6:
                playInfo.setPaused();
                getView().showPaused();
                break;
            // State 5 shows the ended view and clears both flags, after turning audio off, since
            // toggleAudio no longer acts once the flags are cleared.
            case 5:
                playInfo.setResumed();
                getView().showEnded();
                if (playInfo.recording) {
                    toggleAudio();
                }
                playInfo.paused = false;
                playInfo.playing = false;
                break;
            default:
                break;
        }
    }

    /**
     * Messages with what 1 carry a player state in arg1 and messages with what 2 carry a
     * QvDateTime in obj, both sent by PollRunnable.
     */
    private class PlaybackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after stopPolling or after the view is detached are dropped.
            if (!running || !isViewAttached()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    handleStatus(msg.arg1);
                    break;
                case 2:
                    QvDateTime dateTime = (QvDateTime) msg.obj;
                    if (dateTime == null) {
                        return;
                    }
                    getView().setPlayCalendar(dateTime.toCalendar());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Polls the model every 500 ms on the executor thread and sends only changes to the Handler,
     * so the view is not updated twice for the same state or time.
     */
    private class PollRunnable implements Runnable {
        @Override
        public void run() {
            // The loop ends when polling stops, when there is no session, or when the model is
            // gone.
            while (running && playInfo != null) {
                if (getModel() == null) {
                    return;
                }
                int streamType = getModel().getPlayerState(playInfo.windowIndex);
                LogUtils.errorWithTag("^^^^^^^^^^^", streamType + "");
                // For example, going from state 2 to state 4 sends one message with arg1 4; later
                // polls that read 4 again send nothing.
                if (streamType != playInfo.streamType) {
                    // 视频的状态
                    playInfo.streamType = streamType;
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = streamType;
                    handler.sendMessage(message);
                }

                final int stat = streamType;
                // The position is read only in states 4 and 6, the states that handleStatus shows
                // as playing and paused.
                if (stat == 4 || stat == 6) {
                    // 视频时间
                    QvDateTime dateTime = getModel().getPlaybackTime(playInfo.windowIndex);
                    if (dateTime != null) {
                        // The first time read is always sent; after that, a time is sent only when
                        // compare reports it differs from the stored one.
                        if (playInfo.playbackTime == null || !dateTime.compare(playInfo.playbackTime)) {
                            Log.d("getPlaybackTime----", "dateTime = " + dateTime.toString());
                            playInfo.playbackTime = dateTime;
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = dateTime;
                            handler.sendMessage(message);
                        }
                    }
                }
                // Sets the 500 ms poll period.
                SystemClock.sleep(500);
            }
        }
    }

    /**
     * Checks only the first file's port: if it already equals the device port the list is left as
     * it is; if the first is 34567 and the device port is 8000, every file is set to 8000.
     */
    public void updateFilePorts(Device device) {
        if (searchMedia == null) {
            return;
        }
        List<QvMediaFile> files = searchMedia.getFileList();
        if (files != null && files.size() > 0) {
            int port = files.get(0).getPort();
            if (port != device.getPort()) {
                for (int i = 0; i < searchMedia.getFileList().size(); i++) {
                    searchMedia.getFileList().get(i).setPort(device.getPort());
                }
            }
        }
    }

    /**
     * Reads the saved time-title box for stream 0 of this device's cid and, when one is found,
     * places it near the top-right of the screen.
     */
    public void applyTimeTitle() {
        if (!isViewAttached()) {
            return;
        }
        Device device = playInfo.getDevice();
        DeviceTimeTitle timeTitle = SQLite.select()
                .from(DeviceTimeTitle.class)
                .where(DeviceTimeTitle_Table.cid.eq(device.getCid()), DeviceTimeTitle_Table.stream.eq(0))
                .querySingle();
        if (timeTitle != null) {
            int w = timeTitle.getTitleWidth();
            int width = ScreenUtils.getScreenWidth(getView().getActivity2());
            // With a screen 1080 wide and a title 200 wide, left is 1080 - 200 - 20 = 860, and the
            // title is drawn at (860, 10).
            int left = width - w - 20;
            videoPlayer.setFishEyesTimeTitle(playInfo.windowIndex,
                    left, 10, 1,
                    timeTitle.getLocationX(), timeTitle.getLocationY(),
                    timeTitle.getLocationX() + w, timeTitle.getLocationY() + timeTitle.getTitleHeight());
        }
    }

    /**
     * Runs after a search with no files and picks the message for that; when the card cannot be
     * read, the search is shown as failed.
     */
    public void checkSdCard(final Device device) {
        // Resolves the cgi port again before the card query, so the query uses the current port.
        Observable.create(new ObservableOnSubscribe<Device>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Device> emitter) throws Exception {
                DeviceList.getDevCgiPort(device);
                emitter.onNext(device);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        Device device = (Device) o;
                        return QvDeviceCore.getInstance().getDeviceTfCardInfo(device.parseQvDevice());
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        QvDeviceTfCardInfo cardInfo = (QvDeviceTfCardInfo) o;
                        // The card counts as unavailable (0) while formatting, or when its first
                        // entry's status is not 5; with an empty info list and no formatting the
                        // result is 1.
                        boolean sdCardNoAvailable = cardInfo.isFormatting() ||
                                (cardInfo.getInfoList().size() > 0 && cardInfo.getInfoList().get(0).getStatus() != 5);
                        return sdCardNoAvailable ? 0: 1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object integer) {
                        handleTfCardStatus(integer);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showSearchMessage(context.getString(R.string.key_playback_query_video_fail));
                        getView().showMessage(context.getString(R.string.key_playback_query_video_fail));
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Result 0 shows the key_playback_no_video text and result 1 the
                    // key_device_manager_no_sd_card text, both as the search message and as a
                    // toast.
                    public void handleTfCardStatus(@NonNull Object result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        int tfCardStatus = (Integer) result;
                        if (tfCardStatus == 0) {
                            getView().showSearchMessage(context.getString(R.string.key_playback_no_video));
                            getView().showMessage(context.getString(R.string.key_playback_no_video));
                        } else {
                            getView().showSearchMessage(context.getString(R.string.key_device_manager_no_sd_card));
                            getView().showMessage(context.getString(R.string.key_device_manager_no_sd_card));
                        }
                    }
                });
    }

    /**
     * Binds the current device with the given auth code and, on success, stores the returned keys
     * and password and searches today's recordings.
     */
    public void bindDevice(final String authCode) {
        getView().showLoading();
        if (playInfo == null) {
            return;
        }
        final Device device = playInfo.getDevice();
        // Only the cid, device name and auth code are filled in; the other fields are empty
        // strings or 0.
        QvDevice qvDevice = new QvDevice("", "", "", 0,
                device.getCid(), device.getDeviceName(), authCode, "", "");
        QvUserAuthCore.getInstance().bindDevice(qvDevice, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp resp) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // The device is updated in memory and saved with update() before the search, so
                // queryRecords finds the new password and togglePlay later uses the new data
                // encode key.
                device.setAuthCode(authCode);
                device.setDataEncodeKey(resp.getDataEncodeKey());
                device.setPassword(resp.getDynamicPassword());
                device.setPasswordExpired(resp.getPasswordExpired());
                device.update();
                queryRecords(device, new Date());
            }

            @Override
            public void onFail(int errorCode) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();

                String message;
                // Three known error codes get their own text; any other code gets the generic
                // failure text with the code added, for example "<failure text> : 5".
                switch (errorCode) {
                    case 100152003:
                        message = context.getString(R.string.key_sdk_password_error);
                        break;
                    case 100152004:
                        message = context.getString(R.string.key_sdk_device_noexist);
                        break;
                    case 100152002:
                        message = context.getString(R.string.key_sdk_device_bind_by_others);
                        break;
                    default:
                        message = context.getString(R.string.key_add_device_add_failure) + " : " + errorCode;
                        break;
                }
                getView().showMessage(message);
            }
        });
    }
}
