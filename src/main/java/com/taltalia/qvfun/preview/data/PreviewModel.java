package com.taltalia.qvfun.preview.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreviewModel extends BaseModel implements PreviewContract.PreviewModel{
    Context context;
    /**
     * Each running window poller keeps one of these threads busy until its flag is cleared;
     * one-shot playback and refresh tasks also run here.
     */
    private ExecutorService cachedPool = Executors.newCachedThreadPool();
    /**
     * Listen toggles queue here, so an on and a later off run in submission order and never
     * overlap, even while one waits up to 15 seconds.
     */
    private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set by each listen toggle and read later by uiHandler, so a result goes to the callback of
     * the most recently started toggle.
     */
    PreviewContract.ResultCallback view;
    /**
     * One flag per window, volatile so a loop on a pool thread sees a clear made by selectWindow,
     * refreshAll or onDestroy on another thread.
     */
    private volatile boolean polling0;
    private volatile boolean polling1;
    private volatile boolean polling2;
    private volatile boolean polling3;
    public PreviewModel(Context context) {
        this.context = context;
    }

    @Override
    public void showItem(int index) {
        PreviewVideoPlayer.getInstance().stopPlayVideo(index);
    }

    // Returns -1 without a password, -2 when the device can't be played yet, 0 once playback is queued
    @Override
    public int getItemIndex(int index, PlayItem item) {
        Device device = item.getDevice();
        String passWord = device.getPassword();
        if (passWord == null || passWord.length() == 0) {
            return -1;
        }
        // 判断是否已授权
        if (TextUtils.isEmpty(device.getDataEncodeKey())
                && device.getConnectMode() == 1) {
            return -2;
        }
        LogUtils.info("device.getDefaultOutAuthcode():" + (device.getDefaultOutAuthcode() != null ? "******" : "null"));
        LogUtils.info("device.getAuthCode():" + (device.getAuthCode() != null ? "******" : "null"));
        // After connect mode 1 without an encode key, two more cases give -2: a default out auth
        // code equal to the auth code, and a missing default out auth code on a device whose
        // getIsDefaultOutAuthCode is 1.
        if (device.getDefaultOutAuthcode() != null && device.getDefaultOutAuthcode().equals(device.getAuthCode())) {
            return -2;
        }
        if ((device.getDefaultOutAuthcode() == null
                || device.getDefaultOutAuthcode().equals(""))
                && device.getIsDefaultOutAuthCode() == 1) {
            return -2;
        }
        // The address is built and playback started on a pool thread, so the 0 returned below only
        // means the task was queued.
        cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                Device device = item.getDevice();
                int port;
                int mode;
                // Outside connect mode 1, the port is read from the device after
                // DeviceList.getDevPort has run on it, and the mode comes from the native layer by
                // cid. In mode 1 both are fixed, and the port is written back so playDevice's talk
                // address uses it too.
                if (device.getConnectMode() != 1) {
                    DeviceList.getDevPort(device);
                    port = device.getPort();
                    mode = QvJniApi.getDevConnMode(item.getDevice().getCid());
                } else {
                    port = 34567;
                    device.setPort(34567);
                    mode = 3;
                }
                if (context == null) {
                    return;
                }
                LogUtils.errorWithTag("Port---------", device.getCid() +"--->"+port);
                LogUtils.errorWithTag("连接设备方式---------", mode+"");
                // Mode 3 selects stream 1 and any other mode stream 2; the stream becomes the ids
                // value, so a connect mode 1 device always gets ids=1.
                if (mode == 3) {
                    device.setPreviewSteam(1);
                }else {
                    device.setPreviewSteam(2);
                }
                int channel = device.getPreviewSteam();
                String path = "quii://" + device.getUsername() + ":" + device.getPassword() + "@" + device.getIp()
                        + ":" + port + "/mode=real&idc=1&ids=" + channel;
                String encodeKey = device.getDataEncodeKey();
                // Without an encode key nothing is played and no error reaches the caller.
                if (!TextUtils.isEmpty(encodeKey)) {
                    PreviewVideoPlayer.getInstance().startPlayVideo(index,path,encodeKey);
                    LogUtils.errorWithTag("DataEncodeKey","******");
                }
            }
        });
        return 0;
    }

    @Override
    public void startTimer(final Handler handler, final int index) {
        // An index outside 0 to 3 starts nothing, and a window whose flag is already set keeps its
        // existing poller.
        if (index == 0) {
            if (polling0) return;
            polling0 = true;
            cachedPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (polling0) {
                        // The state is read before the 500 ms sleep, so each message carries a
                        // reading about half a second old; a flag cleared during the sleep still
                        // lets one last message through.
                        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(0);
                        SystemClock.sleep(500);
                        Message message = Message.obtain();
                        message.what = 0;
                        message.arg1 = playerState;
                        handler.sendMessage(message);
                    }
                }
            });
        } else if (index == 1) {
            if (polling1) return;
            polling1 = true;
            cachedPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (polling1) {
                        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(1);
                        SystemClock.sleep(500);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.arg1 = playerState;
                        handler.sendMessage(message);
                    }
                }
            });
        } else if (index == 2) {
            if (polling2) return;
            polling2 = true;
            cachedPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (polling2) {
                        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(2);
                        SystemClock.sleep(500);
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = playerState;
                        handler.sendMessage(message);
                    }
                }
            });
        } else if (index == 3) {
            if (polling3) return;
            polling3 = true;
            cachedPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (polling3) {
                        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(3);
                        SystemClock.sleep(500);
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = playerState;
                        handler.sendMessage(message);
                    }
                }
            });
        }

    }

    @Override
    public void selectWindow(final int index) {
        switch (index) {
            case 0:
                polling0 = false;
                break;
            case 1:
                polling1 = false;
                break;
            case 2:
                polling2 = false;
                break;
            case 3:
                polling3 = false;
                break;
        }
    }

    @Override
    public void refreshAll() {
        // Flags are cleared on a pool thread after 500 ms, so this returns at once and pollers may
        // keep sending during that half second.
        cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                polling0 = false;
                polling1 = false;
                polling2 = false;
                polling3 = false;
            }
        });
    }

    @Override
    public void playDevice(boolean enabled, Device device, PreviewContract.ResultCallback callback) {
        // Synchronized on the model so talk start and stop calls do not interleave; a null device
        // returns without calling the callback.
        synchronized (this) {
            if (device == null){
                return;
            }
            String path = "quii://" + device.getUsername() + ":" + device.getPassword() + "@" + device.getIp()
                    + ":" + device.getPort() + "/talk";
            LogUtils.errorWithTag("talk=============>",device.getIp() + ":" + device.getPort() + "/talk");
            if (enabled) {
                AudioPlayerManager.getInstance().startTalking(path,device.getDataEncodeKey());
            }else {
                AudioPlayerManager.getInstance().stopTalking(path);
            }
            // Runs on the calling thread and echoes the requested state rather than any result
            // from the audio manager.
            callback.onResult(enabled);
        }
    }

    @Override
    public void playItem(boolean enabled, final PlayItem item, final PreviewContract.ResultCallback callback) {
        ToggleTask toggleTask= new ToggleTask(enabled) {
            @Override
            public void run() {
                view = callback;
                if (enabled) {
                    // wait for the window's player to reach state 4 before listening
                    int state = PreviewVideoPlayer.getInstance().getPlayerState(item.windowIndex);
                    int count = 0;
                    // Up to 10 more reads 1.5 s apart, about 15 s at most; if state 4 never
                    // arrives, listening starts anyway once count reaches 10.
                    while (state != 4 && count < 10 && context != null) {
                        SystemClock.sleep(1500);
                        state = PreviewVideoPlayer.getInstance().getPlayerState(item.windowIndex);
                        count ++;
                    }
                    // Teardown during the wait ends the task without starting audio or posting a
                    // result.
                    if (context == null) return;
                    AudioPlayerManager.getInstance().startListening(item.windowIndex);
                } else {
                    AudioPlayerManager.getInstance().stopListening(item.windowIndex);
                }
                Message message = Message.obtain();
                message.obj = enabled;
                uiHandler.sendMessage(message);
            }
        };
        singleExecutor.execute(toggleTask);
    }

    abstract class ToggleTask implements Runnable {
        public boolean enabled;
        public ToggleTask(boolean enabled) {
            this.enabled = enabled;
        }
        @Override
        public abstract void run();
    }
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that built the
     * model, where each toggle result is unboxed and passed on.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            view.onResult((Boolean) message.obj);
        }
    };
    @Override
    public void onDestroy() {
        // A null context is the stop signal the background tasks check; the pollers end on their
        // flags, and the pools let their threads go once the tasks still queued are done.
        context = null;
        polling0 = false;
        polling1 = false;
        polling2 = false;
        polling3 = false;
        // After shutdown, further execute calls throw RejectedExecutionException, so no method
        // that queues work may be called once this has run.
        cachedPool.shutdown();
        singleExecutor.shutdown();
    }
}
