/*
 * Declares the MVP contract for alarm video playback. It has empty presenter and model markers,
 * and the view callbacks a presenter uses to show play state, progress, time labels, sound and
 * fish-eye mode. It also has a callback that reports the outcome of deleting alarms.
 */
package com.taltalia.qvfun.playback.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

public interface PlaybackContract {

    interface PlaybackPresenter extends MvpPresenter {
    }

    interface PlaybackModel extends Model {

    }

    interface PlaybackView extends BaseView {
        void showPlaying();
        void showPaused();
        void showStopped();
        void showError();
        void showLoading(boolean show);

        void setFishEyesPlayerType(EapilSingleFishPlayerType fishEyesType);

        /** Not setProgress: an Activity's setProgress(int) is final. */
        void setPlaybackProgress(int progress);
        void setEndTime(String time);
        void setCurrentTime(String time);
        void setSoundOn(boolean on);
        void setPlayEnded(boolean isEnd);
    }

    /**
     * AlarmPlaybackModel calls this on the Android main thread and passes -1 as the failure key.
     */
    interface DeleteCallback{
        void onDeleteSuccess();
        void onDeleteFailure(int key);
    }
}
