/*
 * Shows one device's recorded video for a chosen day, with a timeline of the recorded segments and
 * playback, snapshot, record and sound controls. On start it opens a video view through the
 * presenter and queries the records for today; the presenter reports back through the view
 * methods, which fill the timeline, move its play marker and switch the play window's overlays and
 * button icons. Picks on the timeline are snapped onto a recorded segment before seeking, and the
 * date arrows and date picker re-query the records. Rotating to landscape reflows the window, menu
 * bar and timeline into fullscreen. Devices with fisheye support get extra display-mode and
 * install-type buttons, which act on the shared PlaybackVideoPlayer for the same window index.
 */
package com.taltalia.qvfun.playback.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.playback.contract.PlaybackSearchContract;
import com.taltalia.qvfun.playback.model.PlayerStateModel;
import com.taltalia.qvfun.playback.presenter.PlaybackPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvfun.publico.support.DateUtils;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimeShaftItem;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The view half of the playback contract: it forwards every user action to a PlaybackPresenter and
 * only updates widgets in its callbacks.
 */
public class PlaybackActivity extends TitlebarBaseActivity implements PlaybackSearchContract.PlaybackSearchView {

    /**
     * Row of fisheye display-mode buttons; iv_fish_btn shows or hides it together with the install
     * row below.
     */
    @BindView(R.id.ll_show_type_func)
    LinearLayout llShowTypeFunc;
    @BindView(R.id.ll_install_func)
    LinearLayout llInstallFunc;
    @BindView(R.id.iv_fish_btn)
    ImageView ivFishBtn;
    @BindView(R.id.iv_fish_ball)
    ImageView ivFishBall;
    @BindView(R.id.iv_fish_1to1)
    ImageView ivFish1to1;
    @BindView(R.id.iv_fish_4to1)
    ImageView ivFish4to1;
    @BindView(R.id.iv_fish_bowl)
    ImageView ivFishBowl;
    @BindView(R.id.iv_fish_4screen)
    ImageView ivFish4screen;
    @BindView(R.id.iv_fish_h4screen)
    ImageView ivFishH4screen;
    @BindView(R.id.iv_fish_3screen)
    ImageView ivFish3screen;
    @BindView(R.id.iv_fish_5screen)
    ImageView ivFish5screen;

    /**
     * Install-type buttons; selectInstallMode highlights one of them and hides the display modes
     * that do not apply to that install type.
     */
    @BindView(R.id.iv_fish_wall_install)
    ImageView ivFishWallInstall;
    @BindView(R.id.iv_fish_upside_down_install)
    ImageView ivFishUpsideDownInstall;
    @BindView(R.id.iv_fish_positive_install)
    ImageView ivFishPositiveInstall;

    /**
     * A TextView despite its prefix; tapping it stops playback and closes this screen.
     */
    @BindView(R.id.iv_preview)
    TextView ivPreview;
    @BindView(R.id.iv_album)
    TextView ivAlbum;
    /**
     * Shows elapsed recording time; setRecording restarts it from zero each time recording begins.
     */
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.rl_fish_func)
    RelativeLayout rlFishFunc;

    @BindView(R.id.rl_playback_content)
    RelativeLayout rlPlaybackContent;
    @BindView(R.id.rl_play_window)
    RelativeLayout layoutPlayWindow;
    /**
     * The GL surface the presenter renders into; its show mode is toggled between 0 and 1 by
     * iv_window_type.
     */
    @BindView(R.id.sv_play_window)
    MyGLSurfaceView svPlayWindow;

    /**
     * The next three views are overlays on the play window; showWindowState makes at most one of
     * them visible.
     */
    @BindView(R.id.iv_item_play)
    ImageView ivWindowReady;
    @BindView(R.id.progressbar)
    ProgressBar proWindowConnect;
    @BindView(R.id.iv_item_refresh)
    ImageView ivWindowRefresh;

    @BindView(R.id.iv_window_type)
    ImageView ivWindowType;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_fullscreen_back)
    ImageView ivFullscreenBack;
    @BindView(R.id.layout_menu_bar)
    LinearLayout layoutMenuBar;

    @BindView(R.id.layout_date_switch)
    LinearLayout layoutDateSwitch;
    @BindView(R.id.iv_pre_date)
    ImageView ivPreDate;
    /**
     * Year-month-day picker built in initTimePicker; choosing a date replaces selectedDate and
     * queries that day.
     */
    private TimePickerView timePicker;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_next_arrow)
    ImageView ivNextArrow;

    @BindView(R.id.tv_query_fail)
    TextView tvQueryFail;
    /**
     * Timeline of recorded segments; filled by setSearchMedia, hidden when a search fails or finds
     * nothing in portrait.
     */
    @BindView(R.id.timer_shaft)
    TimerShaftBar mTimerShaft;

    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    /**
     * Reused list of timeline segments; cleared and rebuilt on each search result.
     */
    private ArrayList<TimeShaftItem> timeShaftItems = new ArrayList<>();
    /**
     * Day whose records are queried; initTimePicker sets it to now, and the picker and the date
     * arrows replace it.
     */
    private Date selectedDate = null;

    /**
     * Last orientation reported to onConfigurationChanged.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Fisheye display mode last chosen with a mode button; starts in ball mode and is set only by
     * those buttons.
     */
    private EapilSingleFishPlayerType fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    /**
     * Fisheye install type last chosen; starts as upside-down.
     */
    private int fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    /**
     * Built on the first password request and reused after that, so only one dialog exists at a
     * time.
     */
    private AlertDialog passwordDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    /**
     * Every getPresenter() call in this class is cast to PlaybackPresenter, which holds because
     * the presenter comes from here.
     */
    @Override
    public MvpPresenter createPresenter() {
        return createPlaybackPresenter();
    }

    /**
     * Pairs a fresh PlayerStateModel with this activity as the view.
     */
    public PlaybackPresenter createPlaybackPresenter() {
        return new PlaybackPresenter(new PlayerStateModel(), this);
    }

    /**
     * Window slot used for playback; initTimePicker sets it to 7 and every call into the player
     * passes it, so they all address the same window.
     */
    private int windowIndex;

    /**
     * Reads the "device" extra, closes the screen when it has no cid, then replaces it with the
     * DeviceList entry for that cid; the title-bar back button stops playback before finishing.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (null != getIntent()) {
            setTitleWithLeftButton(getString(R.string.key_playback), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PlaybackPresenter) getPresenter()).stopPlayback();
                    finish();
                }
            });

            device = getIntent().getParcelableExtra("device");
            if(device.getCid() == null) {
                finish();
                return;
            }
            // From here on, device and the fisheye checks read the DeviceList entry rather than
            // the parceled copy.
            device = DeviceList.getDevice(device.getCid());

            initTimePicker();

        } else {
            finish();
        }
    }

    /**
     * Sets the window index and today's date, builds the date picker, and for fisheye devices
     * shows the fisheye panel and makes the play window square.
     */
    private void initTimePicker() {
        windowIndex = 7;
        selectedDate = new Date();

        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The chosen date is stored first so the picker reopens on it and the date arrows
                // step from it.
                selectedDate = date;
                ((PlaybackPresenter) getPresenter()).queryRecords(device, date);
            }
        })
                .setCancelText(getString(R.string.key_general_cancel))
                .setSubmitText(getString(R.string.key_video_schedule_confirm))
                .isCenterLabel(true)
                .isCyclic(true)
                .setLabel("-", "-", "", "", "", "")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(DateUtils.toCalendar(selectedDate))
                .build();

        // Swaps the picker's buttons: cancel goes to the end side and submit to the start side,
        // replacing their old layout params.
        Button btn_cancel = (Button) timePicker.findViewById(R.id.btnCancel);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        btn_cancel.setLayoutParams(cancelParams);

        Button btn_submit = (Button) timePicker.findViewById(R.id.btnSubmit);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        btn_submit.setLayoutParams(submitParams);

        // Fisheye devices get a square play window (height = screen width)
        if (isFishEyeSupported()) {
            rlFishFunc.setVisibility(View.VISIBLE);
            // For example, on a screen 1080 px wide the window becomes 1080 px tall at full width.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(this));
            layoutPlayWindow.setLayoutParams(layoutParams);
        } else {
            rlFishFunc.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        // Only the final selection acts; scrolling the timeline does nothing until a time is
        // chosen.
        mTimerShaft.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftListener() {
            @Override
            public void onTimeScrolling(Calendar calendar) {
            }

            // Snaps the selected time onto the nearest recorded segment before seeking
            @Override
            public void onTimeSelected(Calendar calendar) {
                // Until a search succeeds there are no segments to snap to; showSearchMessage sets
                // this back to null.
                if (searchMedia == null) {
                    return;
                }

                List<QvMediaFile> searchFiles = searchMedia.getFileList();
                if (searchFiles == null) return;
                Calendar preCalendar = null;
                // The checks treat the list as ordered by time. With segments 10:00-10:30 and
                // 11:00-11:30: 09:50 seeks to 10:00, 10:10 seeks to 10:10, 10:45 falls in the gap
                // and seeks to 11:00, and 12:00 is past the last segment and seeks to 11:30. An
                // empty list leaves the loop at once and nothing is seeked.
                for (int i = 0; i < searchFiles.size(); i++) {
                    QvMediaFile info = searchFiles.get(i);
                    Calendar startCalendar = info.getStartTime().toCalendar();
                    Calendar endCalendar = info.getEndTime().toCalendar();

                    // A time before the first segment jumps to that segment's start.
                    if (i == 0 && calendar.before(startCalendar)) {
                        mTimerShaft.setRefreshPlayCalendar(startCalendar);
                        ((PlaybackPresenter) getPresenter()).seekPlayback(startCalendar);
                        return;
                    }

                    // A time between the previous segment's end and this one's start jumps forward
                    // to this start.
                    if (preCalendar != null && calendar.after(preCalendar) && calendar.before(startCalendar)) {
                        Log.i("TimerShaftBar", "时间落在两个文件间隔之中");
                        mTimerShaft.setRefreshPlayCalendar(startCalendar);
                        ((PlaybackPresenter) getPresenter()).seekPlayback(startCalendar);
                        return;
                    }

                    // The start counts as inside, so a time exactly at a segment's start (the end of
                    // the one before) plays from there.
                    if (!calendar.before(startCalendar) && calendar.before(endCalendar)) {
                        mTimerShaft.setRefreshPlayCalendar(calendar);
                        ((PlaybackPresenter) getPresenter()).seekPlayback(calendar);
                        return;
                    }

                    // Having passed every earlier check, a time at or after the last segment's end
                    // seeks to that end.
                    if (i == searchFiles.size() - 1) {
                        mTimerShaft.setRefreshPlayCalendar(endCalendar);
                        ((PlaybackPresenter) getPresenter()).seekPlayback(endCalendar);
                        return;
                    }
                    // Remembers this end so the next iteration can detect a time in the gap.
                    preCalendar = endCalendar;
                }
            }
        });
    }

    /**
     * Uses windowIndex and selectedDate, which initTimePicker sets, so it relies on initView
     * having run first; the GL view is opened before the first query is issued.
     */
    @Override
    public void initData() {
        ((PlaybackPresenter) getPresenter()).openVideoView(windowIndex, device, svPlayWindow);
        ((PlaybackPresenter) getPresenter()).queryRecords(device, selectedDate);
        ActivityUtil.setup(context);
    }

    /**
     * Set in initView; isFishEyeSupported dereferences it, so it must not be null when layout or
     * fisheye code runs.
     */
    private Device device;
    /**
     * Last successful search result, or null when no records are loaded; it gates the playback
     * buttons and the timeline snapping.
     */
    private QvSearchMedia searchMedia;

    @OnClick({R.id.iv_play, R.id.iv_voice, R.id.iv_snapshot, R.id.iv_record, R.id.iv_fullscreen,
            R.id.iv_pre_date, R.id.iv_next_arrow, R.id.tv_date, R.id.iv_fullscreen_back, R.id.iv_item_play,
            R.id.iv_item_refresh, R.id.rl_play_window, R.id.iv_preview, R.id.iv_album, R.id.iv_fish_btn,
            R.id.iv_fish_wall_install, R.id.iv_fish_upside_down_install, R.id.iv_fish_positive_install,
            R.id.iv_fish_ball, R.id.iv_fish_1to1, R.id.iv_fish_4to1, R.id.iv_fish_bowl, R.id.iv_fish_4screen,
            R.id.iv_fish_h4screen, R.id.iv_fish_3screen, R.id.iv_fish_5screen, R.id.iv_window_type})
    public void onClick(View view) {

        // Album opens another screen and returns without touching playback.
        switch (view.getId()) {
            case R.id.iv_album:
                startActivity(new Intent(this, PhotoAlbumActivity.class));
                return;
            case R.id.iv_play:
            case R.id.iv_item_play:
                // Playback buttons do nothing until a search has produced records.
                if (searchMedia == null) return;
                ((PlaybackPresenter) getPresenter()).togglePlay();
                break;
            case R.id.iv_snapshot:
                if (searchMedia == null) return;
                ((PlaybackPresenter) getPresenter()).snapshot();
                break;
            case R.id.iv_record:
                if (searchMedia == null) return;
                ((PlaybackPresenter) getPresenter()).toggleRecord();
                break;
            case R.id.iv_voice:
                if (searchMedia == null) return;
                ((PlaybackPresenter) getPresenter()).toggleAudio();
                break;
            case R.id.iv_window_type:
                // Any show mode other than 0 is switched to 0, so the toggle only ever cycles
                // between 0 and 1.
                if (svPlayWindow.getShowMode() == 0) {
                    svPlayWindow.setShowMode(1);
                    ivWindowType.setImageResource(R.drawable.preview_window_type_01);
                } else {
                    svPlayWindow.setShowMode(0);
                    ivWindowType.setImageResource(R.drawable.preview_window_type_02);
                }
                break;
            case R.id.tv_date:
                // The picker reopens on the current day rather than on its last scrolled value.
                timePicker.setDate(DateUtils.toCalendar(selectedDate));
                timePicker.show();
                break;
            case R.id.iv_pre_date:
                ((PlaybackPresenter) getPresenter()).stopPlayback();
                selectedDate = DateUtils.minusOneDay(selectedDate);
                ((PlaybackPresenter) getPresenter()).queryRecords(device, selectedDate);
                break;
            case R.id.iv_next_arrow:
                ((PlaybackPresenter) getPresenter()).stopPlayback();
                selectedDate = DateUtils.plusOneDay(selectedDate);
                ((PlaybackPresenter) getPresenter()).queryRecords(device, selectedDate);
                break;
            case R.id.iv_fullscreen:
                // This only requests the rotation; the fullscreen layout is applied by
                // applyOrientation when onConfigurationChanged reports the new orientation.
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_fullscreen_back:
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // Refresh needs loaded records, like the other playback buttons.
            case R.id.iv_item_refresh:
                if (searchMedia == null) return;
                ((PlaybackPresenter) getPresenter()).restorePlayback();
                break;
            case R.id.iv_preview:
                ((PlaybackPresenter) getPresenter()).stopPlayback();
                PlaybackActivity.this.finish();
                break;
            case R.id.iv_fish_btn:
                // Visibility of the show-type row decides both rows, so the two rows always open
                // and close together.
                if (llShowTypeFunc.isShown()) {
                    llShowTypeFunc.setVisibility(View.GONE);
                    llInstallFunc.setVisibility(View.GONE);
                    ivFishBtn.setImageResource(R.drawable.preview_btn_fish_normal);
                } else {
                    llShowTypeFunc.setVisibility(View.VISIBLE);
                    llInstallFunc.setVisibility(View.VISIBLE);
                    ivFishBtn.setImageResource(R.drawable.preview_btn_fish_focus);
                }
                break;
            case R.id.iv_fish_ball:
                // Each mode button stores the mode, highlights its icon and applies it to the
                // player window.
                fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
                selectFishEyesMode(fishEyesMode);
                PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, fishEyesMode);
                break;
            case R.id.iv_fish_1to1:
                fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE;
                selectFishEyesMode(fishEyesMode);
                PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, fishEyesMode);
                break;
            case R.id.iv_fish_4to1:
                fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE;
                selectFishEyesMode(fishEyesMode);
                PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, fishEyesMode);
                break;
            case R.id.iv_fish_bowl:
                fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE;
                selectFishEyesMode(fishEyesMode);
                PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, fishEyesMode);
                break;
            case R.id.iv_fish_4screen:
                fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE;
                selectFishEyesMode(fishEyesMode);
                PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, fishEyesMode);
                break;
            case R.id.iv_fish_3screen:
                fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE;
                selectFishEyesMode(fishEyesMode);
                PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, fishEyesMode);
                break;
            case R.id.iv_fish_h4screen:
                fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE;
                selectFishEyesMode(fishEyesMode);
                PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, fishEyesMode);
                break;
            case R.id.iv_fish_5screen:
                fishEyesMode = EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE;
                selectFishEyesMode(fishEyesMode);
                PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, fishEyesMode);
                break;
            case R.id.iv_fish_wall_install:
                // Wall install hides the 4-to-1 button, so if that mode is active the display and
                // the player fall back to ball mode.
                fishFixType = QvPlayParams.PLAYFIXTYPEOFWALLINSTALL;
                PlaybackVideoPlayer.getInstance().setFishEyesFixTye(windowIndex, fishFixType);

                if (fishEyesMode == EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE) {
                    selectFishEyesMode(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                    PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                }

                selectInstallMode(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
                break;
            case R.id.iv_fish_upside_down_install:
                // Upside-down install keeps every mode button visible, so no fallback is needed.
                fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
                selectInstallMode(QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
                PlaybackVideoPlayer.getInstance().setFishEyesFixTye(windowIndex, fishFixType);
                break;
            case R.id.iv_fish_positive_install:
                // Positive install hides the 3-screen button, so that mode falls back to ball
                // mode.
                fishFixType = QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL;
                PlaybackVideoPlayer.getInstance().setFishEyesFixTye(windowIndex, fishFixType);

                if (fishEyesMode == EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE) {
                    selectFishEyesMode(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                    PlaybackVideoPlayer.getInstance().setFishEyesPlayerTye(windowIndex, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                }
                selectInstallMode(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Each resume forces portrait before polling and playback restart; onPause stops both in
        // the reverse role.
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        ((PlaybackPresenter) getPresenter()).startPolling();
        ((PlaybackPresenter) getPresenter()).resumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((PlaybackPresenter) getPresenter()).stopPolling();
        ((PlaybackPresenter) getPresenter()).pausePlayback();
    }

    /**
     * Stores and applies the new orientation before passing the change on to the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
        this.applyOrientation(orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Landscape moves the screen to fullscreen: title and date switch hidden, window filling the
     * screen, and the menu bar and timeline laid over it; portrait restores the normal layout.
     * Square and undefined orientations change nothing.
     */
    private void applyOrientation(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setFullScreenFlag(true);
                mTitlebar.setVisibility(View.GONE);
                ivFullscreenBack.setVisibility(View.VISIBLE);
                setPlayWindowSize(true);
                setMenuBarLayout(true);
                layoutDateSwitch.setVisibility(View.GONE);
                setTimerShaftLayout(true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setFullScreenFlag(false);
                mTitlebar.setVisibility(View.VISIBLE);
                ivFullscreenBack.setVisibility(View.GONE);
                setPlayWindowSize(false);
                setMenuBarLayout(false);
                layoutDateSwitch.setVisibility(View.VISIBLE);
                setTimerShaftLayout(false);
                break;
            case Configuration.ORIENTATION_SQUARE:
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                break;
        }
        // Re-applies the current show mode unchanged after the layout work, whatever the
        // orientation.
        svPlayWindow.setShowMode(svPlayWindow.getShowMode());
    }

    /**
     * true sets FLAG_FULLSCREEN in the window attributes and adds FLAG_LAYOUT_NO_LIMITS; false
     * clears both.
     */
    private void setFullScreenFlag(boolean flag) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        if (flag) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Landscape fills the parent; portrait keeps full width with a height equal to the screen
     * width for fisheye devices, or 250 dp converted to pixels otherwise.
     */
    private void setPlayWindowSize(boolean flag) {
        int screenWith = ScreenUtils.getScreenWidth(context);
        ScreenUtils.getScreenHeight(context);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutPlayWindow.getLayoutParams();

        if (flag) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            if (isFishEyeSupported()) {
                layoutParams.height = screenWith;
            } else {
                layoutParams.height = ScreenUtils.dipToPx(PlaybackActivity.this, 250);
            }
        }
        layoutPlayWindow.setLayoutParams(layoutParams);

        // Called after the container's new params are set, so the surface sees the updated parent
        // size.
        svPlayWindow.setParentParams();
    }

    /**
     * Landscape detaches the menu bar from under the window and places it above the timeline,
     * right-aligned with a 20 dp margin for fisheye devices (with the fisheye panel 100 dp tall,
     * 60 dp above the bottom) or centered otherwise. Portrait puts it back below the window at
     * full width on white.
     */
    private void setMenuBarLayout(boolean flag) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutMenuBar.getLayoutParams();
        if (flag) {
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.timer_shaft);
            if (isFishEyeSupported()) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = ScreenUtils.dipToPx(PlaybackActivity.this, 20);
                RelativeLayout.LayoutParams fishLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dipToPx(this, 100));
                fishLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                fishLayoutParams.bottomMargin = ScreenUtils.dipToPx(PlaybackActivity.this, 60);
                rlFishFunc.setLayoutParams(fishLayoutParams);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutMenuBar.setBackgroundResource(R.drawable.fullscreen_bg);
            ivFullscreen.setVisibility(View.GONE);

        } else {
            // Both landscape rules are removed so the bar is again laid out only below the play
            // window.
            layoutParams.removeRule(RelativeLayout.ABOVE);
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_play_window);
            layoutParams.rightMargin = ScreenUtils.dipToPx(PlaybackActivity.this, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutMenuBar.setBackgroundColor(getResources().getColor(R.color.white));
            ivFullscreen.setVisibility(View.VISIBLE);

            if (isFishEyeSupported()) {
                RelativeLayout.LayoutParams fishLayoutParams = (RelativeLayout.LayoutParams) rlFishFunc.getLayoutParams();
                fishLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                fishLayoutParams.bottomMargin = 0;
                rlFishFunc.setLayoutParams(fishLayoutParams);
            }
        }
        layoutMenuBar.setLayoutParams(layoutParams);
    }

    /**
     * Landscape pins the timeline to the bottom at 70 dp on a transparent background and always
     * shows it; portrait puts it below the date switch at 100 dp on white and hides it when there
     * are no records.
     */
    private void setTimerShaftLayout(boolean flag) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTimerShaft.getLayoutParams();
        if (flag) {
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.height = ScreenUtils.dipToPx(context, 70);

            mTimerShaft.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTimerShaft.setTimerShaftBackColor(getResources().getColor(R.color.transparent));
            mTimerShaft.invalidate();
            mTimerShaft.setVisibility(View.VISIBLE);
            tvQueryFail.setVisibility(View.GONE);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_date_switch);
            layoutParams.height = ScreenUtils.dipToPx(context, 100);

            mTimerShaft.setBackgroundColor(getResources().getColor(R.color.white));
            mTimerShaft.setTimerShaftBackColor(getResources().getColor(R.color.white));
            mTimerShaft.invalidate();

            // With at least one file the current visibility is kept; otherwise the failure text
            // replaces the timeline.
            if (searchMedia != null && searchMedia.getFileList() != null && searchMedia.getFileList().size() != 0) {
            } else {
                mTimerShaft.setVisibility(View.GONE);
                tvQueryFail.setVisibility(View.VISIBLE);
            }
        }
        mTimerShaft.setLayoutParams(layoutParams);

        ((PlaybackPresenter) getPresenter()).applyTimeTitle();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; it closes the screen only from portrait,
        // after stopping playback.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((PlaybackPresenter) getPresenter()).stopPlayback();
            PlaybackActivity.this.finish();
            super.onBackPressed();
        }
    }

    @Override
    public void setDateText(String date) {
        tvDate.setText(date);
    }

    /**
     * Expects a non-null, non-empty file list, since the log line and the read of the first item
     * depend on it. The timeline is rebuilt from each file's start and end and positioned at the
     * first segment's start.
     */
    @Override
    public void setSearchMedia(QvSearchMedia searchMedia) {
        LogUtils.info("查询文件数=" + searchMedia.getFileList().size());
        this.searchMedia = searchMedia;

        timeShaftItems.clear();
        tvQueryFail.setVisibility(View.GONE);
        mTimerShaft.setVisibility(View.VISIBLE);

        List<QvMediaFile> files = this.searchMedia.getFileList();
        for (int i = 0; i < files.size(); i++) {
            TimeShaftItem item = new TimeShaftItem(files.get(i).getStartTime(), files.get(i).getEndTime());
            timeShaftItems.add(item);
        }

        mTimerShaft.setTimeShaftItems(timeShaftItems);
        mTimerShaft.setCurrentTime(timeShaftItems.get(0).getStartTime());
    }

    /**
     * Clears the search result so playback buttons and timeline snapping stop acting, and shows
     * the message in place of the timeline.
     */
    @Override
    public void showSearchMessage(String message) {
        searchMedia = null;
        mTimerShaft.setVisibility(View.GONE);
        tvQueryFail.setVisibility(View.VISIBLE);
        tvQueryFail.setText(message);
    }

    @Override
    public void setPlayCalendar(Calendar currentCalendar) {
        mTimerShaft.setRefreshPlayCalendar(currentCalendar);
    }

    /**
     * Playing uses state 4, which hides every overlay; paused uses state 6, which shows the play
     * overlay.
     */
    @Override
    public void showPlayingOrPaused(boolean playing) {
        if (playing) {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
            showWindowState(4);
        } else {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
            showWindowState(6);
        }
    }

    /**
     * Like showPlayingOrPaused, except that not playing uses state 5, which shows the same play
     * overlay.
     */
    @Override
    public void setSearchPlaying(boolean playing) {
        if (playing) {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
            showWindowState(4);
        } else {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
            showWindowState(5);
        }
    }

    /**
     * Changes only the button icon and leaves the window overlays as they are.
     */
    public void setPlayButton(boolean playing) {
        if (playing) {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
        } else {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
        }
    }

    @Override
    public void setSearchSoundOn(boolean soundOn) {
        if (soundOn) {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_voice);
        } else {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
        }
    }

    @Override
    public void setRecording(boolean recording) {
        if (recording) {
            ivRecord.setImageResource(R.drawable.preview_btn_record_focus);
            chronometer.setVisibility(View.VISIBLE);
            // The base is reset to now before starting, so each recording counts from zero.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        } else {
            ivRecord.setImageResource(R.drawable.preview_selector_btn_record);
            chronometer.setVisibility(View.GONE);
            chronometer.stop();
            // The base is reset on stop as well, so a hidden chronometer never keeps an old start
            // time.
            chronometer.setBase(SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void showReady() {
        setSearchPlaying(false);
        setSearchSoundOn(false);
    }

    @Override
    public void showConnecting() {
        // Connecting shows the progress bar and the stop icon on the play button.
        showWindowState(2);
        setPlayButton(true);
    }

    @Override
    public void showLost() {
        showWindowState(3);
        setPlayButton(false);
        setSearchSoundOn(false);
    }

    @Override
    public void showPlaying() {
        setSearchPlaying(true);
    }

    @Override
    public void showPaused() {
        showPlayingOrPaused(false);
        setSearchSoundOn(false);
        setRecording(false);
    }

    @Override
    public void showEnded() {
        setSearchPlaying(false);
        setSearchSoundOn(false);
        setRecording(false);
    }

    @Override
    public void askDevicePassword() {
        final EditText input = new EditText(this);
        input.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dipToPx(this, 100), ScreenUtils.dipToPx(this, 50)));
        if (passwordDialog == null) {
            passwordDialog = new AlertDialog.Builder(getActivity2())
                    .setTitle(getString(R.string.key_device_manager_input_pwd))
                    .setView(input)
                    .setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String pin = input.getText().toString();
                            if (pin.length() == 0) {
                                return;
                            }
                            input.setText("");
                            ((PlaybackPresenter) getPresenter()).bindDevice(pin);
                        }
                    }).setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            passwordDialog.show();
        } else if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    /**
     * State codes: 0, 5 and 6 show the play overlay, 2 shows the progress bar, 3 shows the refresh
     * overlay, and any other value such as 4 hides all three.
     */
    private void showWindowState(int state) {
        ivWindowReady.setVisibility(state == 0 || state == 6 || state == 5 ? View.VISIBLE : View.GONE);

        proWindowConnect.setVisibility(state == 2 ? View.VISIBLE : View.GONE);

        ivWindowRefresh.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isFishEyeSupported() {
        DeviceAbility deviceAbility = device.getDeviceAbility();
        return null != deviceAbility && deviceAbility.isSupportFishEyes();
    }

    /**
     * Puts every display-mode icon back to normal so that selectFishEyesMode leaves only one
     * highlighted.
     */
    public void resetFishEyesIcons() {
        ivFishBall.setImageResource(R.drawable.preview_btn_fish_ball_normal);
        ivFish1to1.setImageResource(R.drawable.preview_btn_fish_11_normal);
        ivFish4to1.setImageResource(R.drawable.preview_btn_fish_41_normal);
        ivFishBowl.setImageResource(R.drawable.preview_btn_fish_upside_bowl_normal);
        ivFish4screen.setImageResource(R.drawable.preview_btn_fish_4screen_normal);
        ivFishH4screen.setImageResource(R.drawable.preview_btn_fish_h4screen_normal);
        ivFish3screen.setImageResource(R.drawable.preview_btn_fish_3screen_normal);
        ivFish5screen.setImageResource(R.drawable.preview_btn_fish_5screen_normal);
    }

    /**
     * Clears all highlights, then highlights the button for the given mode; a mode without a case
     * here leaves none highlighted.
     */
    public void selectFishEyesMode(EapilSingleFishPlayerType fishMode) {
        resetFishEyesIcons();
        switch (fishMode) {
            case SINGLEFISH_BALL_MODE:
                ivFishBall.setImageResource(R.drawable.preview_btn_fish_ball_focus);
                break;
            case SINGLEFISH_ONE_TO_ONE_MODE:
                ivFish1to1.setImageResource(R.drawable.preview_btn_fish_11_focus);
                break;
            case SINGLEFISH_FOUR_TO_ONE_MODE:
                ivFish4to1.setImageResource(R.drawable.preview_btn_fish_41_focus);
                break;
            case SINGLEFISH_BOWL_MODE:
                ivFishBowl.setImageResource(R.drawable.preview_btn_fish_upside_bowl_focus);
                break;
            case SINGLEFISH_FOURSCREEN_MODE:
                ivFish4screen.setImageResource(R.drawable.preview_btn_fish_4screen_focus);
                break;
            case SINGLEFISH_FOURSCREEN_H_MODE:
                ivFishH4screen.setImageResource(R.drawable.preview_btn_fish_h4screen_focus);
                break;
            case SINGLEFISH_MIX_THREESCREEN_MODE:
                ivFish3screen.setImageResource(R.drawable.preview_btn_fish_3screen_focus);
                break;
            case SINGLEFISH_MIX_SIXSCREEN_MODE:
                ivFish5screen.setImageResource(R.drawable.preview_btn_fish_5screen_focus);
                break;
        }
    }

    /**
     * Puts every install icon back to normal before selectInstallMode highlights one.
     */
    public void resetInstallIcons() {
        ivFishWallInstall.setImageResource(R.drawable.preview_btn_fish_wall_normal);
        ivFishUpsideDownInstall.setImageResource(R.drawable.preview_btn_fish_upside_normal);
        ivFishPositiveInstall.setImageResource(R.drawable.preview_btn_fish_positive_normal);
    }

    /**
     * Wall hides the 4-to-1 button, positive hides the 3-screen button, and upside-down shows
     * both; an unknown type only clears the highlights.
     */
    public void selectInstallMode(int fixType) {
        resetInstallIcons();
        if (fixType == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL) {
            ivFishWallInstall.setImageResource(R.drawable.preview_btn_fish_wall_focus);
            ivFish4to1.setVisibility(View.GONE);
            ivFish3screen.setVisibility(View.VISIBLE);
        } else if (fixType == QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL) {
            ivFishUpsideDownInstall.setImageResource(R.drawable.preview_btn_fish_upside_focus);
            ivFish4to1.setVisibility(View.VISIBLE);
            ivFish3screen.setVisibility(View.VISIBLE);
        } else if (fixType == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL) {
            ivFishPositiveInstall.setImageResource(R.drawable.preview_btn_fish_positive_focus);
            ivFish3screen.setVisibility(View.GONE);
            ivFish4to1.setVisibility(View.VISIBLE);
        }
    }

}
