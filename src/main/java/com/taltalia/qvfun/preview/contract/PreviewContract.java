/*
 * Declares the MVP contract of the preview screen as four nested interfaces. The view shows
 * per-window playback state, the model plays items and devices and maps windows to items, and the
 * presenter takes the per-window commands. The one-method callback carries the Boolean result of
 * the model's play calls. Most view and presenter methods take a window index, so all sides have
 * to number windows the same way.
 */
package com.taltalia.qvfun.preview.contract;

import android.app.Activity;
import android.os.Handler;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public interface PreviewContract {

    /**
     * The view: it receives the device, window and media settings.
     */
    interface PreviewView extends BaseView {

        /**
         * Overloaded: this form takes the Device, the later form a window index, and
         * requestStandAloneAuthCode is a third window-indexed variant.
         */
        void requestAuthCode(Device device);

        void refreshWindows(PlayItem item);

        void setDevices(ArrayList<PlayItem> items, int splitMode, List<Device> unboundDevices);

        void bindSurface(MyGLSurfaceView playerView);

        void setMuted(boolean muted);

        void setPtzAvailable(boolean available);

        void setRecording(boolean isRecording);

        void setTalking(boolean isTalking);

        void setWindowRecording(int windowIndex, boolean isRecording);

        void setPtzSupported(boolean supported);

        void showWindowFailed(int windowIndex, int code);

        void setStreamType(int streamType);

        void showWindowConnecting(int windowIndex);

        void showWindowStopped(int windowIndex);

        void requestAuthCode(int windowIndex);

        void showTitle(String title);

        void showWindowPlaying(int windowIndex);

        void setFishEyeType(EapilSingleFishPlayerType type);

        void requestStandAloneAuthCode(int windowIndex);

        boolean isLandscape();

        void showSnapshotSaved();

        void stopPreview();

        void pausePreview();

        void showTalkStopped();

        @Override
        Activity getActivity2();

        int getFullScreenWidth();

        int getPortraitWidth();

    }


    /**
     * The model: it starts playback and maps window indexes to items.
     */
    interface PreviewModel extends Model {

        void refreshAll();

        void showItem(int windowIndex);

        void startTimer(Handler handler, int timerType);

        /**
         * Both play methods report their outcome through ResultCallback instead of returning a
         * value.
         */
        void playItem(boolean autoJump, PlayItem playItem, ResultCallback callback);

        void playDevice(boolean autoJump, Device device, ResultCallback callback);

        int getItemIndex(int windowIndex, PlayItem currentItem);

        void selectWindow(int windowIndex);

    }

    interface PreviewPresenter extends MvpPresenter {

        void showDevice(int windowIndex, Device device);

        void togglePlay(int windowIndex, String username);

        void changeStreamType(int windowIndex);

        void toggleAudio(int windowIndex, boolean beOpen);

        void toggleRecord(int windowIndex, String username);

        void takeSnapshot(int windowIndex);

        void toggleSplit(int windowIndex);

        void updatePtzState(int windowIndex, boolean value);

        void notifyPlaying(boolean value, int windowIndex);

        void setListening(int windowIndex, boolean value);

        void setVoiceTalk(int windowIndex, boolean value);

        void reopenDevice(int windowIndex, Device device);

        void setTransparency(int windowIndex, int value);

        void applyTransparency(int windowIndex, int value, boolean enable);

        /**
         * The only presenter command with a result: it returns a MyGLSurfaceView, the same surface
         * type that PlayItem holds as its player view.
         */
        MyGLSurfaceView addDevice(int windowIndex, Device device);

        void openDeviceConfig(int windowIndex);

        void openPlayback(int windowIndex);

        void stopAll(boolean needResume);

        void resumePlay();

        void clearListening(int windowIndex);

        void selectWindow(int windowIndex);

        void switchToWindow(int windowIndex);

        void stopDisconnected();

        void removeWindow(int windowIndex);

        void bindDevice(int windowIndex, String authkey);
    }


    interface ResultCallback {
        /**
         * The parameter is a boxed Boolean, so an implementation can pass null as well as true or
         * false.
         */
        void onResult(Boolean result);
    }

}
