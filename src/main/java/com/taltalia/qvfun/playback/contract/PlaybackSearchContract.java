package com.taltalia.qvfun.playback.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.Calendar;

/**
 * Contract for playback of searched recordings, covering the view calls and read-only access to
 * player state.
 */
public interface PlaybackSearchContract {
    interface PlaybackSearchView extends BaseView {
        void showSearchLoading(boolean enable);
        void hideSearchLoading();
        void showSearchError();
        void showSearchFinished();

        void setSearchMedia(QvSearchMedia searchMedia);
        void setSearchStartTime(String time);
        void setSearchEndTime(String time);
        void setSearchSoundOn(boolean isOn);

        void showSearchPlaying();
        void showSearchPaused();
        void showSearchStopped();
        void setSearchPlaying(boolean playing);
        boolean isSearchPlaying();

        void setDate2(Calendar date);

        void clearSearchTime();
        void setSearchEnabled(boolean enabled);
    }

    interface PlaybackSearchPresenter extends MvpPresenter {}

    /**
     * Reads player state and play time by window index; PlayerStateModel backs it with the shared
     * PlaybackVideoPlayer.
     */
    interface PlayerStateSource extends Model {
        int getPlayerState(int onePlayID);
        QvDateTime getPlaybackTime(int onePlayID);
    }

}
