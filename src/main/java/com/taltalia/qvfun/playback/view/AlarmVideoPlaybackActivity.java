/*
 * Plays one alarm's recording from a device through PlaybackPresenterImpl, which reports back
 * through the PlaybackView methods here. initView sets the title and the delete button, and
 * prepares the video surface. It also puts the controls in their stopped, muted state, and
 * initData then starts playback. Play, sound and seek only forward to the presenter, and the icons
 * change when the presenter reports back, not on the tap. Leaving the screen pauses playback, and
 * destroying it stops playback before the base class tears down.
 */
package com.taltalia.qvfun.playback.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.playback.presenter.PlaybackPresenterImpl;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * Plays the recordings found around one alarm ("alarmRecord") of one device ("device"), titled
 * with its day ("date"): play and pause, sound, seek, and delete the alarm ("id"), which returns
 * its id as "deleteMessage" to the message list.
 */
public class AlarmVideoPlaybackActivity extends TitlebarBaseActivity implements PlaybackContract.PlaybackView {
    /**
     * These fields are filled by AlarmVideoPlaybackActivity_ViewBinding and are null again after
     * its unbind.
     */
    @BindView(R.id.video_view)
    MyGLSurfaceView videoView;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_video_playback;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new PlaybackPresenterImpl(this, this);
    }

    /**
     * Every presenter call goes through this cast, so createPresenter has to keep returning a
     * PlaybackPresenterImpl.
     */
    private PlaybackPresenterImpl presenter() {
        return (PlaybackPresenterImpl) getPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithBack(getIntent().getStringExtra("date"), true);
        setRightImageButton(R.drawable.photo_album_selector_btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs confirmation. Only OK passes the alarm's id to the presenter, and
                // Cancel just closes the dialog.
                new AlertDialog.Builder(context).setMessage(R.string.resure_delete)
                        .setPositiveButton(R.string.key_general_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter().deleteAlarm(getIntent().getStringExtra("id"));
                            }
                        })
                        .setNegativeButton(R.string.key_general_cancel, null)
                        .show();
            }
        });
        // The bound surface and the device go to the presenter here, before initData starts
        // playback.
        presenter().initVideoView(0, (Device) getIntent().getParcelableExtra("device"), videoView);
        // The controls begin as stopped and muted until the presenter reports otherwise.
        showStopped();
        setSoundOn(false);
    }

    @Override
    public void setListener() {
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, when the finger lifts, rather than on every change while dragging.
                presenter().seekToProgress(seekBar.getProgress());
            }
        });
    }

    @Override
    public void initData() {
        presenter().startPlayback((QvSearchMedia) getIntent().getSerializableExtra("alarmRecord"));
    }

    /**
     * Both icons share one handler, and any id other than iv_play is treated as the sound button.
     */
    @OnClick({R.id.iv_play, R.id.iv_voice})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_play) {
            presenter().togglePlayPause();
        } else {
            presenter().toggleSound();
        }
    }

    @Override
    protected void onPause() {
        // Pauses rather than stops, so the presenter keeps its position.
        super.onPause();
        presenter().pausePlayback();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, while the presenter and views are still in place.
        presenter().stopPlayback();
        super.onDestroy();
    }

    @Override
    public void showPlaying() {
        // While playing, the button shows the stop image. Paused and stopped both show the play
        // image.
        ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
    }

    @Override
    public void showPaused() {
        ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
    }

    @Override
    public void showStopped() {
        ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
    }

    @Override
    public void showError() {
        // Every failure the presenter reports shows this one message.
        showMessage(R.string.key_alarm_get_alarm_video_failed);
    }

    @Override
    public void showLoading(boolean show) {
        // Toggles the spinner over the video.
        pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The clip plays in the fish-eye mode the presenter sets; this screen offers no other. */
    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType fishEyesType) {
    }

    @Override
    public void setPlaybackProgress(int progress) {
        // The presenter's value goes straight into the seek bar, on the same scale that
        // seekToProgress receives back.
        sbProgress.setProgress(progress);
    }

    @Override
    public void setEndTime(String time) {
        tvEndTime.setText(time);
    }

    @Override
    public void setCurrentTime(String time) {
        tvCurrentTime.setText(time);
    }

    @Override
    public void setSoundOn(boolean on) {
        // true picks the voice image, false the mute image.
        ivVoice.setImageResource(on ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute);
    }

    /** An ended clip shows as stopped (showStopped); nothing more to show. */
    @Override
    public void setPlayEnded(boolean isEnd) {
    }
}
