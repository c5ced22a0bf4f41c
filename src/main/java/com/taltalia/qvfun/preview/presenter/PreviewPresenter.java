/*
 * Drives a live preview screen of up to four video windows, each of which may hold one device.
 * Devices move between the unboundDevices list and the fixed four-slot windows list. Opening a
 * device builds a surface view, a PlayItem and a player view, then asks the model for the item's
 * status to decide whether to start the timer or prompt for an auth code. Status messages from
 * that timer arrive on messageHandler, which updates window state, frees ports and turns listening
 * on or off. Flags on each PlayItem carry state between user actions and those callbacks, and
 * selectedIndex picks the window that audio, titles, stream icon and pan-tilt state follow.
 */
package com.taltalia.qvfun.preview.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.velvelix.mvpart.util.PermissionUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.data.PreviewModel;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle_Table;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvRender;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every action looks up windows by position, so indexes must be 0 to 3; ArrayList.get throws for
 * anything else. Many actions read the PlayItem again at call time and do nothing when the slot is
 * null.
 */
public class PreviewPresenter extends BasePresenter<PreviewContract.PreviewModel, PreviewContract.PreviewView> implements PreviewContract.PreviewPresenter {
    /**
     * Number of panes shown, toggled between 1 and 4 by toggleSplit; updateTimeTitles also uses it
     * to scale and place the time titles.
     */
    private int splitMode = 1;
    /**
     * Fixed slot count, used only to pre-size windows in the constructor.
     */
    private int windowCount = 4;
    /**
     * One slot per window, where null means an empty window. Entries are replaced with set and
     * never removed, so the list keeps its size and indexes stay stable.
     */
    private ArrayList<PlayItem> windows = new ArrayList<>();
    /**
     * Devices not shown in any window; showDevice and addDevice take a device out, and
     * removeWindow puts it back.
     */
    private List<Device> unboundDevices = new ArrayList<>();
    /**
     * Window that audio, talk, title and stream icon follow; messageHandler only turns listening
     * on for this index.
     */
    private int selectedIndex = 0;
    private Context context;
    private int pendingIndex = -1;
    /**
     * Counts status-4 messages across all windows. It is only ever incremented, so the thumbnail
     * at the sixth message is taken once per presenter.
     */
    private int playCount = 0;
    /**
     * Display mode given to every surface view: to existing ones in setShowMode and to new ones as
     * they are created.
     */
    private int showMode = 0;


    /**
     * The model is built from the same context, and both lists are filled here before any view
     * call is made.
     */
    public PreviewPresenter(PreviewContract.PreviewView view, Context context) {
        super(new PreviewModel(context), view);
        this.context = context;

        // The list must be pre-filled with nulls because windows.set and windows.get need the
        // index to exist already; with an empty list the first showDevice would throw.
        for (int i = 0; i < windowCount; i++) {
            windows.add(null);
        }

        // Copies the current global list once; devices added to DeviceList.mList later are not
        // seen by this presenter.
        unboundDevices.addAll(DeviceList.mList);
    }

    /**
     * 在指定窗口打开设备
     */
    @Override
    public void showDevice(int windowIndex, final Device device) {
        // The surface is created and bound first because createPlayItem hands it to the player.
        // Time titles are refreshed last, after the item is stored, since updateTimeTitles walks
        // the windows list.
        MyGLSurfaceView playView = addPlayView(windowIndex, device);
        createPlayItem(windowIndex, device, playView);
        updateTimeTitles();
    }

    private void createPlayItem(int windowIndex, Device device, MyGLSurfaceView playView) {
        // 创建子窗口管理类
        PlayItem playItem = new PlayItem();
        playItem.setDevice(device);
        playItem.windowIndex = windowIndex;
        playItem.playing = true;
        playItem.setPlayerView(playView);
        playView.setShowMode(showMode);
        // 将已打开的设备设置到列表
        windows.set(playItem.windowIndex, playItem);
        // remove matches by equals and does nothing when the device is not in the list, so opening
        // a device that came from elsewhere is harmless.
        unboundDevices.remove(device);

        // 通知界面更新列表
        getView().setDevices(windows, splitMode, unboundDevices);
        // 连接视频
        int playType = getPlayType(playItem);
        // The player view gets the fisheye or common play type from getPlayType, then the device's
        // stored fisheye player type and fix type are applied to that window.
        PreviewVideoPlayer.getInstance().createVideoView(playView, playItem.windowIndex, playType);
        PreviewVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, device.getFishPlayerType());
        PreviewVideoPlayer.getInstance().setFishEyesFixTye(windowIndex, device.getFishFixType());

        // The returned status picks the branch below: -1 and -2 lead to auth handling and any
        // other value starts the timer. For example, a connect mode 1 device returning -2 is not
        // prompted; fetchDataKey reuses its saved auth code instead.
        int status = getModel().getItemIndex(playItem.windowIndex, playItem);

        setStreamListener(playItem.windowIndex);

        if (status == -1) {
            playItem.playing = false;
            if (device.getConnectMode() == 1) {
                getView().requestStandAloneAuthCode(playItem.windowIndex);
            } else {
                getView().requestAuthCode(playItem.windowIndex);
            }
        } else if (status == -2) {
            playItem.playing = false;
            if (device.getConnectMode() == 1) {
                // 用认证码重新获取设备密钥
                fetchDataKey(windowIndex, device.getAuthCode());
            } else {
                // Other connect modes get the window marked stopped and a prompt keyed by the
                // device, unlike the -1 case, which prompts by window index.
                getView().showWindowStopped(playItem.windowIndex);
                getView().requestAuthCode(device);
            }
        } else {
            LogUtils.errorWithTag("mmmmmmmmmmmmmmmmm", "=======>>createView:" + device.getCid());
            // Only this branch starts the timer that feeds messageHandler; in the auth branches
            // the timer is started later by fetchDataKey or, after bindDevice, by togglePlay.
            getModel().startTimer(messageHandler, playItem.windowIndex);
            getView().pausePreview();
        }
    }


    /**
     * 处理播放窗口的状态消息
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // Handles window status updates with msg.what as the window index and msg.arg1 as the
        // status. The no-argument Handler binds to the looper of the thread that builds the
        // presenter, so the view calls here run on that thread.
        @Override
        public void handleMessage(Message msg) {
            int tag = msg.what;
            int status = msg.arg1;

            // A message for an empty window, or one arriving after the view is gone, is dropped by
            // the check below; a what outside 0 to 3 would make get throw.
            final PlayItem playItem = windows.get(tag);

            if (getView() == null || playItem == null) {
                return;
            }

            LogUtils.infoWithTag("status----:", "tag:" + tag + ":status:" + status);
            // Statuses 2 and 19 show connecting; a window other than the selected one that was
            // listening is switched off, so only the selected window keeps audio.
            if (status == 2 || status == 19) {
                getView().showWindowConnecting(tag);
                if (tag != selectedIndex) {
                    if (playItem.snapshotting) {
                        setListening(tag, false);
                    }
                }
            } else if (status == 3) {
                if (playItem != null) {
                    if (playItem.playing) {
                        playItem.playing = false;
                    }
                    // 回收P2P端口
                    Device device = playItem.getDevice();
                    // Only ports above zero are freed, and each is reset to -1 afterward; zero or
                    // negative values are left as they are.
                    int port = device.getPort();
                    int cgiPort = device.getCgiPort();
                    if (port > 0 || cgiPort > 0) {
                        if (port > 0) {
                            QvJniApi.deletePortByP2P(port);
                            device.setPort(-1);
                        }

                        if (cgiPort > 0) {
                            QvJniApi.deletePortByP2P(cgiPort);
                            device.setCgiPort(-1);
                        }
                    }
                    // Connect mode 1 loses its data key on this failure, so the key has to be
                    // fetched again, as fetchDataKey does.
                    if (device.getConnectMode() == 1) {
                        device.setDataEncodeKey("");
                    }
                }

                if (tag != selectedIndex) {
                    if (playItem.snapshotting) {
                        setListening(tag, false);
                    }
                }

                getView().showWindowFailed(tag, 0);

                // showItem runs after the window is marked failed; togglePlay and stopAll make the
                // same model call when they stop a window.
                getModel().showItem(tag);
            } else if (status == 4) {
                if (playItem != null) {
                    getView().showWindowPlaying(tag);
                    // With four windows each reaching status 4 once and two of them again, the
                    // sixth message triggers the thumbnail for whichever window sent it.
                    playCount++;
                    if (playCount == 6) {
                        PreviewVideoPlayer.getInstance().snapThumbnail(tag, windows.get(tag).getDevice().getCid());
                    }

                    // Listening starts only when the item is still marked playing, the window is
                    // selected and it is not already listening.
                    if (playItem.playing) {
                        // 当前选中的窗口开启监听
                        if (tag == selectedIndex && !playItem.snapshotting) {
                            setListening(tag, true);
                        }
                    }

                    // 更新切换码流的图标
                    if (tag == selectedIndex) {
                        // The stream icon follows only the selected window.
                        int previewSteam = playItem.getDevice().getPreviewSteam();
                        if (getView() != null) {
                            getView().setStreamType(previewSteam);
                        }
                    }

                    // A device with an empty password is not kept playing: a running recording is
                    // stopped and the item stopped, just as togglePlay refuses to start such a
                    // device.
                    if (TextUtils.isEmpty(playItem.getDevice().getPassword())) {
                        if (playItem.talking) {
                            toggleRecord(playItem.windowIndex, "");
                        }
                        playItem.playing = false;
                        getModel().showItem(playItem.windowIndex);
                    }
                }
            } else if (status == 5) {
                // Status 5 shows the window stopped, switches off listening and stops recording,
                // but leaves the playing flag as it is.
                getView().showWindowStopped(tag);
                if (playItem.snapshotting) {
                    setListening(tag, false);
                }

                if (playItem.talking) {
                    toggleRecord(playItem.windowIndex, "");
                }
            } else if (status == 0) {
                // Status 0 shows connecting or stopped depending on whether the item is still
                // meant to play.
                if (playItem != null) {
                    if (playItem.playing) {
                        getView().showWindowConnecting(tag);
                    } else {
                        getView().showWindowStopped(tag);
                    }
                }

                if (playItem.snapshotting) {
                    setListening(tag, false);
                }
            } else if (status == -37) {
                if (playItem != null) {
                    if (playItem.playing) {
                        playItem.playing = false;
                    }
                    // Unlike status 3, only the video port is freed here, and it is marked -2
                    // instead of -1.
                    int port = playItem.getDevice().getPort();
                    if (port != -1 && port != 0) {
                        QvJniApi.deletePortByP2P(port);
                        playItem.getDevice().setPort(-2);
                    }
                }

                if (tag != selectedIndex) {
                    if (playItem.snapshotting) {
                        setListening(tag, false);
                    }
                }

                getView().showWindowFailed(tag, status);
                // The model selects the failed window before showItem; status -29 below does the
                // same.
                getModel().selectWindow(tag);
                getModel().showItem(tag);
            } else if (status == -29) {
                if (playItem.playing) {
                    playItem.playing = false;
                }
                Device device = playItem.getDevice();
                getView().showWindowStopped(tag);
                getModel().selectWindow(tag);
                getModel().showItem(tag);
                // Only connect mode 1 is asked for a new auth code; other modes just stop.
                if (device.getConnectMode() == 1) {
                    getView().requestAuthCode(tag);
                }
            }
        }
    };


    /**
     * 播放或停止播放
     */
    @Override
    public void togglePlay(final int windowIndex, String username) {
        // Starts or stops one window according to its playing flag. A device with an empty
        // password is ignored in both directions.
        final PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            Device device = playItem.getDevice();
            if (TextUtils.isEmpty(device.getPassword())) {
                return;
            }

            if (playItem.playing) {
                // toggleRecord acts only in player state 4 and runs after a permission check, so
                // the recording may not be stopped by the time this method returns.
                if (playItem.talking) {
                    toggleRecord(playItem.windowIndex, "");
                }
                playItem.playing = false;

                getModel().showItem(playItem.windowIndex);
                // Audio that was on is parked: recording becomes false, failed becomes true and
                // the view is muted, so the start branch can switch it back on.
                if (playItem.recording) {
                    playItem.recording = false;
                    playItem.failed = true;
                    getView().setMuted(true);
                }

            } else {
                playItem.playing = true;
                // The timer starts before the status check; on -1 or -2 the item is marked not
                // playing and the user is asked for an auth code.
                getModel().startTimer(messageHandler, playItem.windowIndex);
                if (device != null) {
                    int index = getModel().getItemIndex(playItem.windowIndex, playItem);
                    if (index == -1) {
                        playItem.playing = false;
                        getView().requestAuthCode(playItem.windowIndex);
                    } else if (index == -2) {
                        playItem.playing = false;
                        getView().requestAuthCode(device);
                    }
                    LogUtils.errorWithTag("mmmmmmmmmmmmmmmmm", "=======>>VideoSwitch:" + device.getCid());
                }

                // After the stop branch parked the audio, recording is false, so playItem receives
                // true; the callback stores the result and mutes the view when the result is
                // false.
                if (playItem.failed) {
                    getModel().playItem(!playItem.recording, playItem, new PreviewContract.ResultCallback() {
                        @Override
                        public void onResult(Boolean result) {
                            if (getView() != null) {
                                playItem.recording = result;
                                if (result == null) {
                                    getView().setMuted(result);
                                } else {
                                    getView().setMuted(!result);
                                }
                            }
                            playItem.failed = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * 切换窗口码流
     */
    @Override
    public void changeStreamType(int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null && playItem.playing) {

            if (playItem != null && playItem.playing) {
                Device device = playItem.getDevice();
                if (playItem.talking) {
                    toggleRecord(windowIndex, "");
                }

                // Cycles the stream as 1 to 2, 2 to 3 and 3 back to 1, while 0 goes to 3 like 2
                // does and any other value goes to 2. For example, previewSteam 3 becomes 1, the
                // icon shows 1 and switchStream receives 1.
                int streamType = playItem.getDevice().getPreviewSteam();
                if (streamType == 2 || streamType == 0) {
                    device.setPreviewSteam(3);
                    getView().setStreamType(3);
                } else if (streamType == 3) {
                    device.setPreviewSteam(1);
                    getView().setStreamType(1);
                } else {
                    device.setPreviewSteam(2);
                    getView().setStreamType(2);
                }
                // switchStream reads the value just stored on the device, so the player and the
                // icon agree.
                PreviewVideoPlayer.getInstance().switchStream(windowIndex, device.getPreviewSteam());
            }
        }
    }

    @Override
    public void toggleAudio(final int windowIndex, boolean beOpen) {
        final PlayItem playItem = windows.get(windowIndex);
        int state = PreviewVideoPlayer.getInstance().getPlayerState(windowIndex);
        // Only acts when the player state is 4. The recording flag is inverted only when the
        // callback runs with the view attached. A null result is passed to setMuted
        // unchanged.
        if (playItem != null && state == 4) {
            getModel().playItem(!playItem.recording, playItem, new PreviewContract.ResultCallback() {
                @Override
                public void onResult(Boolean result) {
                    if (getView() != null) {
                        if (result == null) {
                            getView().setMuted(result);
                        } else {
                            getView().setMuted(!result);
                        }
                        if (playItem.recording) {
                            playItem.recording = false;
                        } else {
                            playItem.recording = true;
                        }
                    }
                }
            });
        }
    }

    public void refreshParams(int windowIndex) {
        // 重设所有播放视图的父布局参数
        for (int i = 0; i < windows.size(); i++) {
            PlayItem item = windows.get(i);
            if (item != null) {
                item.getPlayerView().setParentParams();
            }
        }
    }

    /**
     * 开始/停止录制视频
     */
    @Override
    public void toggleRecord(final int windowIndex, String username) {
        // The state check runs before the permission request, and the slot is read again in
        // onGranted because the item can change while the request is pending.
        int state = PreviewVideoPlayer.getInstance().getPlayerState(windowIndex);
        if (state != 4) {
            return;
        }
        //看是否获得了相应的权限
        PermissionUtils.requestPermission(new PermissionUtils.PermissionCallback() {

            @Override
            public void onGranted() {
                PlayItem playItem = windows.get(windowIndex);
                if (playItem == null) return;
                if (playItem.playing) {
                    // In this class the talking flag marks a running video recording; it is
                    // cleared or set together with setWindowRecording.
                    if (playItem.talking) {
                        PreviewVideoPlayer.getInstance().stopRecordVideo(playItem.windowIndex);
                        playItem.talking = false;
                        getView().setWindowRecording(windowIndex, false);
                    } else {
                        Device device = playItem.getDevice();
                        // The name joins the time in milliseconds, cid, stream and device name;
                        // for cid A1, stream 2 and name Door this gives
                        // <ms>_cidA1_stream2_nameDoor.mp4.
                        String fileName = System.currentTimeMillis() + "_cid" + device.getCid() + "_stream" + device.getPreviewSteam() + "_name" + device.getDeviceName() + ".mp4";
                        PreviewVideoPlayer.getInstance().startRecordVideo(playItem.windowIndex, fileName);
                        playItem.talking = true;
                        getView().setWindowRecording(windowIndex, true);
                    }
                }

            }

            @Override
            public void onDenied(List<String> permissions) {
                // A denial sends the user to the app settings screen in both denial callbacks;
                // only the message differs.
                getView().showMessage(context.getString(R.string.request_permission_failure));
                PermissionUtils.openAppSettings(getView().getActivity2());
            }

            @Override
            public void onNeverAskAgain(List<String> permissions) {
                getView().showMessage(context.getString(R.string.intent_permission_setting));
                PermissionUtils.openAppSettings(getView().getActivity2());
            }
        }, new RxPermissions(getView().getActivity2()));
    }

    @Override
    public void takeSnapshot(final int windowIndex) {
        int state = PreviewVideoPlayer.getInstance().getPlayerState(windowIndex);
        if (state != 4) {
            return;
        }
        //看是否获得了相应的权限
        PermissionUtils.requestPermission(new PermissionUtils.PermissionCallback() {

            @Override
            public void onGranted() {
                PlayItem playItem = windows.get(windowIndex);
                if (playItem != null && playItem.playing) {
                    Device device = playItem.getDevice();
                    String fileName = System.currentTimeMillis() + "_cid" + device.getCid() + "_stream" + device.getPreviewSteam() + "_name" + device.getDeviceName() + ".jpg";
                    // A fisheye player gets the index first and a full path under
                    // SDKVariates.ALBUM_PATH; the common player gets only the file name, with the
                    // index second. The fisheye check reads the selected window.
                    if (isFishEyesSupported(windowIndex)) {
                        PreviewVideoPlayer.getInstance().snapShot(playItem.windowIndex, SDKVariates.ALBUM_PATH + fileName);
                    } else {
                        PreviewVideoPlayer.getInstance().snapShot(fileName, playItem.windowIndex);
                    }
                    // Saved is reported as soon as snapShot has been called; no result from the
                    // player is checked.
                    getView().showSnapshotSaved();
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                getView().showMessage(context.getString(R.string.request_permission_failure));
                PermissionUtils.openAppSettings(getView().getActivity2());
            }

            @Override
            public void onNeverAskAgain(List<String> permissions) {
                getView().showMessage(context.getString(R.string.intent_permission_setting));
                PermissionUtils.openAppSettings(getView().getActivity2());
            }
        }, new RxPermissions(getView().getActivity2()));
    }

    /**
     * 切换为1窗格或者4窗格
     */
    @Override
    public void toggleSplit(int windowIndex) {
        // Only the mode passed to setDevices changes; the windows list keeps all its items,
        // including any outside the visible panes.
        if (splitMode == 1) {
            splitMode = 4;
        } else {
            splitMode = 1;
        }

        getView().setDevices(windows, splitMode, unboundDevices);
    }



    @Override
    public void updatePtzState(int windowIndex, boolean value) {
        PlayItem playItem = windows.get(windowIndex);

        int state = PreviewVideoPlayer.getInstance().getPlayerState(windowIndex);
        if (playItem != null && state == 4) {
            Device device = playItem.getDevice();
            DeviceAbility ability = device.getDeviceAbility();
            // Without ability info, setPtzAvailable receives true only for connect mode 1.
            if (ability != null) {
                getView().setPtzAvailable(ability.isSupportPtz());
            } else {
                if (device.getConnectMode() == 1) {
                    getView().setPtzAvailable(true);
                } else {
                    getView().setPtzAvailable(false);
                }
            }
        }
    }

    @Override
    public void notifyPlaying(boolean value, int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);

        // The view is told to stop preview only when the slot is occupied and its player is in
        // state 4.
        int state = PreviewVideoPlayer.getInstance().getPlayerState(windowIndex);
        if (playItem != null && state == 4) {
            getView().stopPreview();
        }
    }

    /**
     * 开启或者停止监听
     */
    @Override
    public void setListening(final int windowIndex, final boolean value) {
        // Asks the model to turn listening on or off for the device. The snapshotting flag is set
        // only when the callback runs, and elsewhere in this class it is read as the window's
        // listening marker.
        final PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            if (value) {
                getModel().playDevice(value, playItem.getDevice(), new PreviewContract.ResultCallback() {
                    @Override
                    public void onResult(Boolean result) {
                        if (playItem != null) {
                            playItem.snapshotting = true;
                        }
                    }
                });
            } else {
                getModel().playDevice(value, playItem.getDevice(), new PreviewContract.ResultCallback() {
                    @Override
                    public void onResult(Boolean o) {
                        if (playItem != null) {
                            playItem.snapshotting = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * 开启或者结束语音对讲
     */
    @Override
    public void setVoiceTalk(final int windowIndex, boolean value) {

        // Starts or stops two-way talk through a talk URL built from the device's credentials, IP
        // and port; toggleVoiceTalk builds the same URL.
        final PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            if (value) {
                Device device = playItem.getDevice();
                final String url = "quii://" + device.getUsername() + ":" + device.getPassword() + "@" + device.getIp() + ":" + device.getPort() + "/talk";

                LogUtils.errorWithTag("对讲打开状态==》", "" + AudioPlayerManager.getInstance().getTalkStatus(url));


                // When the talk status for this URL is not 4, listening is started instead. The
                // method then returns without sending voice or calling setTalking, so the
                // caller has to call again.
                if (AudioPlayerManager.getInstance().getTalkStatus(url) != 4) {
                    setListening(windowIndex, true);
                    return;
                }

                // Listening audio is turned off while talking and parked in failed, which the stop
                // branch below uses to turn it back on.
                if (playItem.recording) {
                    playItem.recording = false;
                    playItem.failed = true;
                    getModel().playItem(false, playItem, new PreviewContract.ResultCallback() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            if (getView() != null) {
                                if (aBoolean == null) {
                                    getView().setMuted(aBoolean);
                                } else {
                                    getView().setMuted(!aBoolean);
                                }
                            }
                        }
                    });
                }

                // This path uses requestPermissionWithRetry instead of requestPermission.
                // onGranted checks the player state again because it can run later than this call.
                PermissionUtils.requestPermissionWithRetry(new PermissionUtils.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        int state = PreviewVideoPlayer.getInstance().getPlayerState(playItem.windowIndex);
                        if (state != 4) {
                            return;
                        }
                        AudioPlayerManager.getInstance().startSendVoice(url);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        getView().showMessage(context.getString(R.string.request_permission_failure));
                        PermissionUtils.openAppSettings(getView().getActivity2());
                    }

                    @Override
                    public void onNeverAskAgain(List<String> permissions) {
                        getView().showMessage(context.getString(R.string.intent_permission_setting));
                        PermissionUtils.openAppSettings(getView().getActivity2());

                    }

                }, new RxPermissions(getView().getActivity2()));
            } else {
                AudioPlayerManager.getInstance().stopSendVoice();
                // Only audio parked by the start branch is restored, and the callback sets
                // recording to true whatever result it receives.
                if (playItem.failed) {
                    getModel().playItem(true, playItem, new PreviewContract.ResultCallback() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            if (getView() != null) {
                                if (aBoolean == null) {
                                    getView().setMuted(aBoolean);
                                } else {
                                    getView().setMuted(!aBoolean);
                                }
                            }
                            playItem.failed = false;
                            playItem.recording = true;
                        }
                    });
                }
            }

            // Unless the start path returned early above, setTalking shows the requested value at
            // once, before permission is granted or sending begins.
            if (getView() != null) {
                getView().setTalking(value);
            }
        }
    }

    /**
     * 重新打开设备
     */
    @Override
    public void reopenDevice(int windowIndex, Device device) {
        // Goes through the full showDevice path, so a new surface view and PlayItem replace
        // whatever the slot held.
        showDevice(windowIndex, device);
    }

    /**
     * 设置透明
     */
    @Override
    public void setTransparency(int windowIndex, int value) {
        // Both transparency methods pass the window index, 0 and the value straight to the native
        // call, and only when the slot holds an item.
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            QvJniApi.transparent(windowIndex, 0, value);
        }
    }

    @Override
    public void applyTransparency(int windowIndex, int value, boolean enable) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            QvJniApi.transparent(windowIndex, 0, value);
        }
    }

    /**
     * 添加窗口
     */
    @Override
    public MyGLSurfaceView addDevice(int windowIndex, Device device) {
        // Unlike showDevice, this always starts the timer, whatever getItemIndex returns. Without
        // ability info the view is told there is no pan-tilt.
        MyGLSurfaceView view = addPlayView(windowIndex, device);
        // Builds the item in the same order as createPlayItem, but it skips the fisheye type setup
        // and the time title refresh.
        PlayItem playItem = new PlayItem();
        playItem.setDevice(device);
        playItem.windowIndex = windowIndex;
        playItem.playing = true;
        playItem.setPlayerView(view);
        view.setShowMode(showMode);
        windows.set(windowIndex, playItem);
        unboundDevices.remove(device);
        int playType = getPlayType(playItem);
        PreviewVideoPlayer.getInstance().createVideoView(view, windowIndex, playType);
        setStreamListener(playItem.windowIndex);
        int status = getModel().getItemIndex(playItem.windowIndex, playItem);
        if (status == -1) {
            playItem.playing = false;
            getView().requestAuthCode(playItem.windowIndex);
        } else if (status == -2) {
            playItem.playing = false;
            getView().requestAuthCode(device);
        }
        LogUtils.errorWithTag("mmmmmmmmmmmmmmmmm", "=======>>addDevice:" + device.getCid());
        getModel().startTimer(messageHandler, playItem.windowIndex);
        getView().setDevices(windows, splitMode, unboundDevices);

        // Listening is stopped and the view muted for the new window, and the title and pan-tilt
        // state are set to match its device.
        AudioPlayerManager.getInstance().stopListening(playItem.windowIndex);

        getView().setMuted(true);
        getView().setPtzSupported(device.getDeviceAbility() != null && device.getDeviceAbility().isSupportPtz());
        updateTitle(windowIndex);
        return view;
    }

    private MyGLSurfaceView addPlayView(int windowIndex, Device device) {
        // Each call creates a new surface and binds it to the view; nothing here reuses or
        // releases earlier surfaces.
        final MyGLSurfaceView playView = new MyGLSurfaceView(context);
        getView().bindSurface(playView);
        return playView;
    }

    /**
     * 打开设备配置界面
     */
    @Override
    public void openDeviceConfig(int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            Device device = playItem.getDevice();
            if (device != null) {
                // An empty password blocks the configuration screen; openPlayback has no such
                // check.
                if (TextUtils.isEmpty(device.getPassword())) {
                    return;
                }

                Intent intent = new Intent(context, DeviceConfigActivity.class);
                // The device travels as an intent extra, so Device has to be one of the types
                // putExtra accepts, such as Serializable or Parcelable.
                intent.putExtra("device", device);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void openPlayback(int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            Device device = playItem.getDevice();
            if (device != null) {
                Intent intent = new Intent(context, PlaybackActivity.class);
                intent.putExtra("device", device);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void stopAll(boolean needResume) {
        // Stops every playing window. With needResume the item is marked for resumePlay and its
        // audio is parked in failed; without it any parked audio is dropped.
        for (int i = 0; i < windows.size(); i++) {
            PlayItem item = windows.get(i);
            if (item != null && item.playing) {
                LogUtils.errorWithTag("previewActivity======>>", "setStopNeedResume");
                if (item.talking) {
                    toggleRecord(item.windowIndex, "");
                }
                getModel().showItem(item.windowIndex);
                item.playing = false;
                if (needResume) {
                    item.setPlaybackMode(true);
                    if (item.recording) {
                        item.recording = false;
                        item.failed = true;
                        getView().setMuted(true);
                    }
                } else {
                    item.setPlaybackMode(false);
                    item.failed = false;
                }
            }
        }

        // The model refresh runs once, after every window has been handled.
        getModel().refreshAll();
    }

    @Override
    public void resumePlay() {
        for (int i = 0; i < windows.size(); i++) {
            PlayItem item = windows.get(i);
            // Only items that stopAll marked with needResume are restarted, and the mark is
            // cleared at the end, so a second call does nothing.
            if (item != null && item.isPlaybackMode()) {
                Device device = item.getDevice();
                if (device != null) {
                    int index = getModel().getItemIndex(item.windowIndex, item);
                    if (index == -1) {
                        item.playing = false;
                        getView().requestAuthCode(item.windowIndex);
                    } else if (index == -2) {
                        item.playing = false;
                        getView().requestAuthCode(device);
                    }
                    LogUtils.errorWithTag("mmmmmmmmmmmmmmmmm", "=======>>ResumePlay:" + device.getCid());
                }

                // As in togglePlay, the timer starts even when an auth prompt was shown just
                // above.
                getModel().startTimer(messageHandler, item.windowIndex);

                item.playing = true;

                item.setPlaybackMode(false);
            }
        }
    }

    @Override
    public void clearListening(int windowIndex) {
        // Turns listening off in every occupied window; the argument does not limit which ones.
        for (int i = 0; i < windows.size(); i++) {
            PlayItem playItem = windows.get(i);
            if (playItem != null) {
                setListening(i, false);
            }
        }
    }

    /**
     * 更新窗口标题
     */
    public void updateTitle(int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            getView().showTitle(playItem.getDevice().getDeviceName());
        } else {
            // An empty window gets a two-space title rather than an empty string.
            getView().showTitle("  ");
        }
    }

    /**
     * 选择窗口
     */
    @Override
    public void selectWindow(int windowIndex) {
        // The previous item must be read before selectedIndex changes; it is handed to
        // refreshWindows. restoreTalk then stops any running two-way talk.
        PlayItem lastItem = windows.get(selectedIndex);
        selectedIndex = windowIndex;
        getView().refreshWindows(lastItem);
        switchToWindow(selectedIndex);
        restoreTalk();
    }

    /**
     * 切到窗口
     */
    @Override
    public void switchToWindow(int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);
        // The title is updated before the null check, so selecting an empty window still replaces
        // the previous title.
        updateTitle(windowIndex);
        if (playItem == null) {
            getView().setRecording(false);
            return;
        }
        getView().setRecording(playItem.talking);
        // For the selected window the listening marker is cleared and listening stopped directly,
        // without the model call that setListening makes.
        if (windowIndex == selectedIndex) {
            playItem.snapshotting = false;
        }

        AudioPlayerManager.getInstance().stopListening(playItem.windowIndex);

        // Inverted here because toggleAudio passes !recording and its callback inverts the flag
        // again. With recording true, playItem receives true and the flag ends as true, so the
        // window's current audio state is reapplied. toggleAudio acts only in player state 4, so
        // the flag is inverted only then.
        if (PreviewVideoPlayer.getInstance().getPlayerState(windowIndex) == 4) {
            playItem.recording = !playItem.recording;
            toggleAudio(windowIndex, true);
        }

        //更新云台状态
        Device device = playItem.getDevice();
        // Pan-tilt is offered only when ability info exists and supports it.
        getView().setPtzSupported(device.getDeviceAbility() != null && device.getDeviceAbility().isSupportPtz());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void stopDisconnected() {
        for (int i = 0; i < windows.size(); i++) {
            PlayItem item = windows.get(i);
            if (item != null) {
                int state = PreviewVideoPlayer.getInstance().getPlayerState(item.windowIndex);
                // Windows whose player is in any state other than 0 or 5 are stopped through the
                // model; items already in those states keep their flags.
                if (state != 0 && state != 5) {
                    item.playing = false;
                    getModel().showItem(item.windowIndex);
                }
            }
        }
    }

    /**
     * 移除窗口中的设备，并放回未打开的设备列表
     */
    @Override
    public void removeWindow(int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            // For a playing item, listening is turned off and togglePlay takes its stop branch;
            // togglePlay returns without stopping when the password is empty.
            if (playItem.playing) {
                //停止监听和播放
                setListening(windowIndex, false);
                togglePlay(windowIndex, "");
            }

            // The device goes back to unboundDevices and the slot is cleared whether or not it was
            // playing.
            unboundDevices.add(playItem.getDevice());
            windows.set(windowIndex, null);
        }
    }

    /**
     * 绑定IPC摄像机，给定AuthKey,摄像机名称
     * 绑定成功后，可以获取摄像机的密钥
     */
    @Override
    public void bindDevice(final int windowIndex, final String authkey) {
        // showLoading runs before the request and hideLoading runs in both callbacks. Both
        // callbacks return early when the view is gone, leaving the device unchanged.
        getView().showLoading();
        PlayItem playItem = windows.get(windowIndex);
        if (playItem == null) return;
        final Device device = playItem.getDevice();
        // The bind request carries only the cid, the device name and the entered auth key; every
        // other field is empty or 0.
        QvDevice qvDevice = new QvDevice("", "", "", 0, device.getCid(), device.getDeviceName(), authkey, "", "");
        QvUserAuthCore.getInstance().bindDevice(qvDevice, new QvUserAuthCore.DeviceBindCallBack() {

            @Override
            public void onBindDevice(QvDevBindResp result) {
                if (getView() == null) return;
                getView().hideLoading();
                // On success the auth key, data key, dynamic password and its expiry are stored
                // and saved with update, then togglePlay starts the window when the item is not
                // playing.
                device.setAuthCode(authkey);
                device.setDataEncodeKey(result.getDataEncodeKey());
                device.setPassword(result.getDynamicPassword());
                device.setPasswordExpired(result.getPasswordExpired());
                device.update();
                togglePlay(windowIndex, "");
            }

            @Override
            public void onFail(int errorCode) {
                if (getView() == null) return;
                getView().hideLoading();
                getView().showWindowStopped(windowIndex);
                String message;
                // Only 100152003 also calls requestAuthCode. Unknown codes are shown with the code
                // appended after " : ".
                switch (errorCode) {
                    case 100152002:
                        message = context.getString(R.string.key_sdk_device_bind_by_others);
                        break;
                    case 100152003:
                        message = context.getString(R.string.key_sdk_password_error);
                        getView().requestAuthCode(windowIndex);
                        break;
                    case 100152004:
                        message = context.getString(R.string.key_sdk_device_noexist);
                        break;
                    default:
                        message = context.getString(R.string.key_add_device_add_failure) + " : " + errorCode;
                        break;
                }
                getView().showMessage(message);
            }
        });
    }

    /**
     * 通过认证秘钥获取一次性加密帧的密钥
     * 保存在Device对象的DataEncodeKey属性中.
     */
    public void fetchDataKey(final int windowIndex, String key) {
        // createPlayItem calls this for connect mode 1 devices whose status was -2, passing the
        // auth code already saved on the device.
        final PlayItem item = windows.get(windowIndex);
        if (item == null) return;
        getView().showLoading();
        final Device target = item.getDevice();
        // Credentials are set before the request: a fixed username, the key as auth code and a
        // password derived from the key by PasswordEncryptor.
        target.setUsername("adminapp2");
        target.setAuthCode(key);
        target.setPassword(PasswordEncryptor.encrypt(key));

        // The device lookup and the secret request run on an io thread; results come back on the
        // main thread, where the view is touched.
        Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                // getStandAloneDevice runs first, and the 0 it emits only triggers the flatMap
                // into getDeviceSecret.
                DeviceList.getStandAloneDevice(target);
                e.onNext(0);
            }

        }).flatMap(new Function<Integer, ObservableSource<QvDevice>>() {

            @Override
            public ObservableSource<QvDevice> apply(@NonNull Integer integer) throws Exception {
                return HttpDeviceManager.getInstance().getDeviceSecret(target.parseQvDevice());
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvDevice>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull QvDevice qvDevice) {
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().hideLoading();
                        String DataEncodeKey = qvDevice.getDataEncodeKey();
                        // An empty key only hides loading, so the window stays not playing and no
                        // prompt is shown.
                        if (!TextUtils.isEmpty(DataEncodeKey)) {
                            target.setDataEncodeKey(DataEncodeKey);
                            // When a key arrives the port is set to a fixed value, the device is
                            // saved, and getItemIndex runs again before the timer starts, as in
                            // createPlayItem's last branch.
                            target.setPort(34567);
                            target.save();
                            getModel().getItemIndex(item.windowIndex, item);
                            getModel().startTimer(messageHandler, item.windowIndex);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A "401" error message also clears the auth code; every error clears the
                        // password, saves the device, shows a failure message and asks for an auth
                        // code again.
                        if ("401".equals(e.getMessage())) {
                            target.setAuthCode("");
                        }

                        target.setPassword("");
                        target.save();
                        getView().hideLoading();
                        getView().showMessage("failed");
                        getView().requestAuthCode(item.windowIndex);
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    public void setFishPlayerType(int windowIndex, EapilSingleFishPlayerType type) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            // Stores the type on the device and applies it to the player for that window, so
            // createPlayItem reapplies it when the device is opened again.
            playItem.getDevice().setFishPlayerType(type);
            PreviewVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, type);
        }
    }

    public void setFishFixType(int windowIndex, int type) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            Device device = playItem.getDevice();
            device.setFishFixType(type);
            PreviewVideoPlayer.getInstance().setFishEyesFixTye(windowIndex, type);
            // Two combinations force ball mode in the player and the view: wall install with
            // four-to-one, and positive install with mixed three-screen. The device keeps its
            // stored player type, so createPlayItem later applies the stored type again.
            if (type == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL && device.getFishPlayerType() == EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE) {
                PreviewVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                getView().setFishEyeType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            } else if (type == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL && device.getFishPlayerType() == EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE) {
                PreviewVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                getView().setFishEyeType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            }
        }
    }


    public int getPlayType(PlayItem item) {
        // A null item or missing ability gives the common type; only fisheye ability selects the
        // fisheye type.
        if (item != null) {
            DeviceAbility deviceAbility = item.getDevice().getDeviceAbility();
            if (deviceAbility != null && deviceAbility.isSupportFishEyes()) {
                return QvPlayParams.PLAYTYPEOFFISHEYES;
            }
        }
        return QvPlayParams.PLAYTYPEOFCOMMON;
    }

    public boolean isFishEyesSupported(int windowIndex) {
        // Reads the selected window's device ability and gives false for an empty slot or missing
        // ability info.
        PlayItem playItem = windows.get(selectedIndex);
        return playItem != null && playItem.getDevice().getDeviceAbility() != null
                && playItem.getDevice().getDeviceAbility().isSupportFishEyes();
    }


    /**
     * 更新视频时间标题的位置和大小
     */
    public void updateTimeTitles() {
        // Looks up the saved time title of each occupied window on an io thread and positions it
        // in that window's player.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                // Runs on the io thread and returns without emitting when the view is gone.
                if (!isViewAttached()) return;
                for (PlayItem playItem : windows) {
                    if (playItem == null) continue;
                    Device device = playItem.getDevice();
                    int windowIndex = playItem.windowIndex;
                    // previewSteam is shifted down by one to match the stream key of the
                    // DeviceTimeTitle table: previewSteam 1 gives stream 0.
                    int stream = device.getPreviewSteam() - 1;

                    float size;
                    int count;
                    // The scale is larger in one-pane mode and for streams other than 0; count is
                    // the pane width, full or half of the screen or portrait width.
                    if (getView().isLandscape()) {
                        if (splitMode == 1) {
                            size = stream == 0 ? 1f : 2f;
                            count = getView().getFullScreenWidth();
                        } else {
                            size = stream == 0 ? 0.6f : 1.2f;
                            count = getView().getFullScreenWidth() / 2;
                        }
                    } else {
                        if (splitMode == 1) {
                            size = stream == 0 ? 0.8f : 1.5f;
                            count = getView().getPortraitWidth();
                        } else {
                            size = stream == 0 ? 0.3f : 0.6f;
                            count = getView().getPortraitWidth() / 2;
                        }
                    }

                    DeviceTimeTitle deviceTimeTitle = SQLite.select().
                            from(DeviceTimeTitle.class).
                            where(DeviceTimeTitle_Table.cid.eq(device.getCid()),
                                    DeviceTimeTitle_Table.stream.eq(stream)).querySingle();

                    if (deviceTimeTitle != null) {
                        int titleWidth = deviceTimeTitle.getTitleWidth();
                        // x is the pane width minus the scaled title width minus 20, and y is 10.
                        // For example, landscape with one pane, width 1920, stream 0 and title
                        // width 300 gives 1920 - 1*300 - 20 = 1600. The last four values are the
                        // stored title's left, top, right and bottom.
                        PreviewVideoPlayer.getInstance().setFishEyesTimeTitle(windowIndex, count - size * titleWidth - 20, 10, size,
                                deviceTimeTitle.getLocationX(),
                                deviceTimeTitle.getLocationY(),
                                deviceTimeTitle.getLocationX() + titleWidth,
                                deviceTimeTitle.getLocationY() + deviceTimeTitle.getTitleHeight());
                    }

                    // onNext and onComplete are inside the loop; after onComplete the emitter
                    // drops later events, but the loop keeps positioning titles for the remaining
                    // windows.
                    e.onNext(0);
                    e.onComplete();
                }
            }
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Integer integer) {
                // The observer does nothing with the values or errors; all the work is the side
                // effect in subscribe.
                onTitleUpdated(integer);
            }

            protected void onTitleUpdated(@NonNull Integer integer){

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public boolean isTalkSupported(int windowIndex) {
        // True only when the selected window's device supports two-way talk and is not in talk
        // single mode.
        PlayItem playItem = windows.get(selectedIndex);
        return playItem != null && playItem.getDevice().getDeviceAbility().isSupportTwoWayTalk() && !playItem.getDevice().isTalkSingleMode();
    }

    public void toggleVoiceTalk(final int windowIndex) {
        // fishEyeMode marks talk started by this method; when it is set, the call stops sending
        // and clears it.
        final PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            if (playItem.fishEyeMode) {
                AudioPlayerManager.getInstance().stopSendVoice();
                playItem.fishEyeMode = false;
                if (getView() != null) {
                    getView().setTalking(false);
                }
            } else {
                Device device = playItem.getDevice();
                final String url = "quii://" + device.getUsername() + ":" + device.getPassword() + "@" + device.getIp() + ":" + device.getPort() + "/talk";

                LogUtils.errorWithTag("对讲打开状态==》", "" + AudioPlayerManager.getInstance().getTalkStatus(url));


                // Same status check as setVoiceTalk: any talk status other than 4 starts listening
                // and returns.
                if (AudioPlayerManager.getInstance().getTalkStatus(url) != 4) {
                    setListening(windowIndex, true);
                    return;
                }

                PermissionUtils.requestPermissionWithRetry(new PermissionUtils.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        // setTalking(true) runs before the player state check, while fishEyeMode
                        // is set only after sending has started.
                        getView().setTalking(true);
                        int state = PreviewVideoPlayer.getInstance().getPlayerState(playItem.windowIndex);
                        if (state != 4) {
                            return;
                        }

                        AudioPlayerManager.getInstance().startSendVoice(url);
                        playItem.fishEyeMode = true;
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        getView().showMessage(context.getString(R.string.request_permission_failure));
                        PermissionUtils.openAppSettings(getView().getActivity2());
                    }

                    @Override
                    public void onNeverAskAgain(List<String> permissions) {
                        getView().showMessage(context.getString(R.string.intent_permission_setting));
                        PermissionUtils.openAppSettings(getView().getActivity2());
                    }
                }, new RxPermissions(getView().getActivity2()));

            }
        }
    }

    public void notifyTalkStopped(int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);
        if (playItem != null) {
            // The stopped message is shown only for a window whose talk was started by
            // toggleVoiceTalk.
            if (playItem.fishEyeMode) {
                getView().showTalkStopped();
            }
        }
    }

    public void setStreamListener(final int windowIndex) {
        PlayItem playItem = windows.get(windowIndex);
        // Registers only for an occupied slot, so callers must store the item in windows first;
        // each stream change recomputes the titles of every window.
        if (playItem != null) {
            PreviewVideoPlayer.getInstance().setOnStreamChangedListener(windowIndex, new QvRender.OnStreamChangedListener() {
                @Override
                public void onChanged() {
                    updateTimeTitles();
                }
            });
        }
    }

    public void restoreTalk() {
        for (int i = 0; i < windows.size(); i++) {
            PlayItem playItem = windows.get(i);
            if (playItem != null) {
                DeviceAbility ability = playItem.getDevice().getDeviceAbility();
                // Only items with two-way talk ability and fishEyeMode set are touched; with the
                // flag set, toggleVoiceTalk takes its stop branch, so this ends talk rather than
                // starting it.
                if (ability != null && ability.isSupportTwoWayTalk()) {
                    if (playItem.fishEyeMode) {
                        toggleVoiceTalk(i);
                    }
                }
            }
        }
    }

    public void setShowMode(int showMode) {
        // Stored first so views created later by createPlayItem or addDevice get the same mode.
        this.showMode = showMode;
        for (int i = 0; i < windows.size(); i++) {
            PlayItem playItem = windows.get(i);
            if (playItem != null) {
                playItem.getPlayerView().setShowMode(this.showMode);
            }
        }
    }

}
