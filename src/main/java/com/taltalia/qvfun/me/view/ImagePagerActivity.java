/*
 * Shows the album's files in a ViewPager, one page per file. initData passes the intent's items to
 * AlbumPresenter.showAlbum and then calls showPage, which reads the adapter, so setAdapter must
 * have run by then. Each page change stops any playback, retitles the screen with the file name
 * and shows the player bar only for recordings. The play button builds a PlaybackPresenter for the
 * current page on its first press and toggles that presenter after that. The presenter reports
 * back through playerView, which updates the same bar.
 */
package com.taltalia.qvfun.me.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.me.adapter.ViewPagerAdapter;
import com.taltalia.qvfun.me.contract.AlbumContract;
import com.taltalia.qvfun.me.contract.PlaybackContract;
import com.taltalia.qvfun.me.model.AlbumItem;
import com.taltalia.qvfun.me.presenter.AlbumPresenter;
import com.taltalia.qvfun.me.presenter.PlaybackPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The album's files one after another (extras "griditem": the files, "position": the one to show
 * first): a picture, or a recording that plays on the phone with the player bar. The title button
 * saves the file shown to the phone's gallery.
 */
public class ImagePagerActivity extends TitlebarBaseActivity implements AlbumContract.AlbumView {
    private ViewPager viewPager;
    private View videoBar;
    private TextView tvPlay;
    private TextView tvTime;
    private TextView tvSound;
    private SeekBar progressBar;
    private ViewPagerAdapter adapter;
    /**
     * Null while nothing plays. It is set on the first play press and cleared by stopVideo, so
     * each page change or close leaves the next recording to a fresh presenter.
     */
    private PlaybackPresenter playback;
    /**
     * Last total length the player reported, kept so that each current-time update can show
     * "current / total". It is empty until setTotalTime arrives.
     */
    private String totalTime = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new AlbumPresenter(this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp_album);
        videoBar = findViewById(R.id.ll_video_bar);
        tvPlay = findViewById(R.id.tv_video_play);
        tvTime = findViewById(R.id.tv_video_time);
        tvSound = findViewById(R.id.tv_video_sound);
        progressBar = findViewById(R.id.sb_video_progress);
        // Saves only the file on screen, wrapped as a one-element list for saveAlbum. currentItem
        // reads the adapter, so the press needs setAdapter to have run.
        setRightImageButton(R.drawable.album_btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlbumPresenter) getPresenter()).saveAlbum(Collections.singletonList(currentItem().getPath()));
            }
        });
    }

    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Called when a swipe or setCurrentItem changes the page, and this is what stops
                // the old page's recording.
                showPage(position);
            }
        });
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first press for a page, the recording's surface is found as the pager
                // view tagged with the file path. The adapter's pages must therefore carry that
                // path as their tag.
                if (playback == null) {
                    playback = new PlaybackPresenter(ImagePagerActivity.this, playerView);
                    playback.startPlayback(currentItem().getPath(), (MyGLSurfaceView) viewPager.findViewWithTag(currentItem().getPath()));
                } else {
                    // Later presses pause or resume the same presenter until stopVideo clears it.
                    playback.togglePlayPause();
                }
            }
        });
        tvSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound and seek do nothing until play has created a presenter.
                if (playback != null) {
                    playback.toggleAudio();
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playback != null) {
                    // Seeks only once, when the finger lifts. It passes the bar's progress, which
                    // is the same bar that playerView.setProgress fills from the player's percent.
                    playback.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // The list travels as a Serializable extra. The cast is unchecked, so a wrong element type
        // shows up only when an item is read.
        List<AlbumItem> items = (List<AlbumItem>) getIntent().getSerializableExtra("griditem");
        ((AlbumPresenter) getPresenter()).showAlbum(items);
        // A missing extra opens the first file, index 0.
        int position = getIntent().getIntExtra("position", 0);
        // false skips the scroll animation. showPage is called directly as well, because with
        // position 0 the pager's page does not change and no page-selected callback follows.
        viewPager.setCurrentItem(position, false);
        showPage(position);
    }

    private AlbumItem currentItem() {
        return adapter.getItem(viewPager.getCurrentItem());
    }

    /** A recording that was playing stops when another file is shown. */
    private void showPage(int position) {
        // stopVideo also resets the play label, so a picture page never shows "pause".
        stopVideo();
        AlbumItem item = adapter.getItem(position);
        setTitleText(new File(item.getPath()).getName());
        // Pictures hide the bar. The time text and progress are cleared so the new file starts
        // from zero.
        videoBar.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        tvTime.setText("");
        progressBar.setProgress(0);
    }

    private void stopVideo() {
        if (playback != null) {
            playback.stopPlayback();
            // The presenter is stopped and then released. Dropping the reference makes the next
            // play press build a new presenter for whatever page is shown then.
            playback.onDestroy();
            playback = null;
        }
        tvPlay.setText(R.string.key_album_play);
    }

    @Override
    public void setAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    /** The player bar, as the view of the recording's player (an activity cannot be one: setProgress). */
    private final PlaybackContract.PlaybackView playerView = new PlaybackContract.PlaybackView() {
        @Override
        public void setAudioState(boolean on) {
            tvSound.setSelected(on);
        }

        @Override
        public void setTotalTime(String time) {
            totalTime = time;
        }

        @Override
        public void setCurrentTime(String time) {
            // For example "00:12 / 01:30" once setTotalTime has given "01:30". Before that, the
            // text ends in " / ".
            tvTime.setText(time + " / " + totalTime);
        }

        @Override
        public void setProgress(int percent) {
            progressBar.setProgress(percent);
        }

        @Override
        public void showPlaying() {
            tvPlay.setText(R.string.key_album_play);
        }

        @Override
        public void showPaused() {
            tvPlay.setText(R.string.key_album_pause);
        }

        @Override
        public void showPlayFinished() {
            tvPlay.setText(R.string.key_album_play);
        }

        @Override
        public void showPlayStarted() {
            tvPlay.setText(R.string.key_album_pause);
        }

        @Override
        public void showStopped() {
            tvPlay.setText(R.string.key_album_play);
        }

        /** The album player offers no fisheye modes. */
        @Override
        public void setFishEyeMode(EapilSingleFishPlayerType mode) {
        }

        @Override
        public View getPlayerContainer() {
            // The pager is handed over as the container that holds the page surfaces.
            return viewPager;
        }

        @Override
        public void showMessage(int res) {
            ImagePagerActivity.this.showMessage(res);
        }

        @Override
        public void showMessage(String msg) {
            ImagePagerActivity.this.showMessage(msg);
        }

        @Override
        public void showLoading() {
            ImagePagerActivity.this.showLoading();
        }

        @Override
        public void hideLoading() {
            ImagePagerActivity.this.hideLoading();
        }

        @Override
        public Activity getActivity2() {
            return ImagePagerActivity.this;
        }
    };

    @Override
    protected void onPause() {
        if (playback != null) {
            // Pauses without releasing, so the same presenter can resume after the screen returns.
            playback.pausePlayback();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases any player and resets the label before the base class tears down.
        stopVideo();
        super.onDestroy();
    }
}
