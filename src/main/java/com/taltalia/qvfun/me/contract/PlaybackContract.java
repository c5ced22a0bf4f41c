/*
 * Declares playback of a recording. The presenter and model add nothing to the MVP base types.
 * Playback state is pushed to the view: audio on or off, total and current time as strings,
 * progress as a percent, the play, pause, start, finish and stop states, and the fish-eye mode.
 * The view also exposes a container view.
 */
package com.taltalia.qvfun.me.contract;

import android.view.View;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** A recording of the album played on the phone (ImagePagerActivity). */
public interface PlaybackContract {

    interface PlaybackPresenterContract extends MvpPresenter {
    }

    interface PlaybackModelContract extends Model {
    }

    interface PlaybackView extends BaseView {
        void setAudioState(boolean on);

        void setTotalTime(String time);

        void setCurrentTime(String time);

        void setProgress(int percent);

        /** Paused: offer play. */
        void showPlaying();

        /** Playing: offer pause. */
        void showPaused();

        void showPlayFinished();

        void showPlayStarted();

        void showStopped();

        void setFishEyeMode(EapilSingleFishPlayerType mode);

        View getPlayerContainer();
    }
}
