/*
 * Declares the MVP contract for searching and playing recorded media. It has the view callbacks
 * for connection, play, pause, end, sound, recording and date display, an empty presenter marker,
 * and a model that reports a player window's state code and current playback time.
 */
package com.taltalia.qvfun.playback.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.Calendar;

public interface PlaybackSearchContract {
    interface PlaybackSearchView extends BaseView {
        void showPlayingOrPaused(boolean playing);
        void showEnded();
        void showPlaying();
        void showPaused();

        void setSearchMedia(QvSearchMedia searchMedia);
        void showSearchMessage(String message);
        void setDateText(String date);
        void setSearchSoundOn(boolean isOn);

        void showReady();
        void showConnecting();
        void showLost();
        void setSearchPlaying(boolean playing);
        boolean isFishEyeSupported();

        void setPlayCalendar(Calendar date);

        void askDevicePassword();
        void setRecording(boolean recording);
    }

    interface PlaybackSearchPresenter extends MvpPresenter {}

    /**
     * PlayerStateModel implements this by forwarding both calls to the shared PlaybackVideoPlayer,
     * using the given ID as the window index.
     */
    interface PlayerStateSource extends Model {
        int getPlayerState(int onePlayID);
        QvDateTime getPlaybackTime(int onePlayID);
    }

}
