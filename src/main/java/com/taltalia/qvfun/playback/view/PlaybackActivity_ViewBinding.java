/*
 * Fills PlaybackActivity's view fields from the activity_playback layout, and routes clicks on
 * every id in CLICKED to the activity's onClick through one shared listener. unbind reverses this:
 * it nulls each field, then finds each CLICKED view again through the kept source view to remove
 * its listener, and then lets the base binding clear the title bar. Every field assigned here must
 * exist on the activity with a matching type. Every id must be in the layout, because each lookup
 * is required and throws on a missing view.
 */
package com.taltalia.qvfun.playback.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/** Binds the views of activity_playback to PlaybackActivity and its clicks to onClick. */
public class PlaybackActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /** The views whose clicks go to onClick. */
  private static final int[] CLICKED = {
      R.id.iv_play, R.id.iv_voice, R.id.iv_snapshot, R.id.iv_record, R.id.iv_fullscreen,
      R.id.iv_pre_date, R.id.iv_next_arrow, R.id.tv_date, R.id.iv_fullscreen_back,
      R.id.iv_item_play, R.id.iv_item_refresh, R.id.rl_play_window, R.id.iv_preview, R.id.iv_album,
      R.id.iv_fish_btn, R.id.iv_fish_wall_install, R.id.iv_fish_upside_down_install,
      R.id.iv_fish_positive_install, R.id.iv_fish_ball, R.id.iv_fish_1to1, R.id.iv_fish_4to1,
      R.id.iv_fish_bowl, R.id.iv_fish_4screen, R.id.iv_fish_h4screen, R.id.iv_fish_3screen,
      R.id.iv_fish_5screen, R.id.iv_window_type};

  /**
   * Null after unbind, so a second unbind throws.
   */
  private PlaybackActivity target;

  /**
   * Kept so unbind can find the CLICKED views again. Only the root is held, not each clicked view.
   */
  private View source;

  @UiThread
  public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
    // The base binding runs first, for the title bar views.
    super(target, source);

    this.target = target;
    this.source = source;

    // Each lookup throws when the id is missing or the view has another type, naming the field. A
    // layout change therefore fails as the screen opens rather than at first use.
    target.llShowTypeFunc = Utils.findRequiredViewAsType(source, R.id.ll_show_type_func, "field 'llShowTypeFunc'", LinearLayout.class);
    target.llInstallFunc = Utils.findRequiredViewAsType(source, R.id.ll_install_func, "field 'llInstallFunc'", LinearLayout.class);
    target.ivFishBtn = Utils.findRequiredViewAsType(source, R.id.iv_fish_btn, "field 'ivFishBtn'", ImageView.class);
    target.ivFishBall = Utils.findRequiredViewAsType(source, R.id.iv_fish_ball, "field 'ivFishBall'", ImageView.class);
    target.ivFish1to1 = Utils.findRequiredViewAsType(source, R.id.iv_fish_1to1, "field 'ivFish1to1'", ImageView.class);
    target.ivFish4to1 = Utils.findRequiredViewAsType(source, R.id.iv_fish_4to1, "field 'ivFish4to1'", ImageView.class);
    target.ivFishBowl = Utils.findRequiredViewAsType(source, R.id.iv_fish_bowl, "field 'ivFishBowl'", ImageView.class);
    target.ivFish4screen = Utils.findRequiredViewAsType(source, R.id.iv_fish_4screen, "field 'ivFish4screen'", ImageView.class);
    target.ivFishH4screen = Utils.findRequiredViewAsType(source, R.id.iv_fish_h4screen, "field 'ivFishH4screen'", ImageView.class);
    target.ivFish3screen = Utils.findRequiredViewAsType(source, R.id.iv_fish_3screen, "field 'ivFish3screen'", ImageView.class);
    target.ivFish5screen = Utils.findRequiredViewAsType(source, R.id.iv_fish_5screen, "field 'ivFish5screen'", ImageView.class);
    target.ivFishWallInstall = Utils.findRequiredViewAsType(source, R.id.iv_fish_wall_install, "field 'ivFishWallInstall'", ImageView.class);
    target.ivFishUpsideDownInstall = Utils.findRequiredViewAsType(source, R.id.iv_fish_upside_down_install, "field 'ivFishUpsideDownInstall'", ImageView.class);
    target.ivFishPositiveInstall = Utils.findRequiredViewAsType(source, R.id.iv_fish_positive_install, "field 'ivFishPositiveInstall'", ImageView.class);
    // Bound as TextView, so the layout must hold text views at iv_preview and iv_album.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", TextView.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlFishFunc = Utils.findRequiredViewAsType(source, R.id.rl_fish_func, "field 'rlFishFunc'", RelativeLayout.class);
    target.rlPlaybackContent = Utils.findRequiredViewAsType(source, R.id.rl_playback_content, "field 'rlPlaybackContent'", RelativeLayout.class);
    // rl_play_window is bound here and also listed in CLICKED, so a tap anywhere on the play
    // window reaches onClick.
    target.layoutPlayWindow = Utils.findRequiredViewAsType(source, R.id.rl_play_window, "field 'layoutPlayWindow'", RelativeLayout.class);
    target.svPlayWindow = Utils.findRequiredViewAsType(source, R.id.sv_play_window, "field 'svPlayWindow'", MyGLSurfaceView.class);
    // The id iv_item_play fills ivWindowReady, and iv_item_refresh fills ivWindowRefresh below.
    // Both ids are also in CLICKED.
    target.ivWindowReady = Utils.findRequiredViewAsType(source, R.id.iv_item_play, "field 'ivWindowReady'", ImageView.class);
    // The id progressbar fills proWindowConnect.
    target.proWindowConnect = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'proWindowConnect'", ProgressBar.class);
    target.ivWindowRefresh = Utils.findRequiredViewAsType(source, R.id.iv_item_refresh, "field 'ivWindowRefresh'", ImageView.class);
    target.ivWindowType = Utils.findRequiredViewAsType(source, R.id.iv_window_type, "field 'ivWindowType'", ImageView.class);
    target.ivFullscreen = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    target.ivFullscreenBack = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_back, "field 'ivFullscreenBack'", ImageView.class);
    target.layoutMenuBar = Utils.findRequiredViewAsType(source, R.id.layout_menu_bar, "field 'layoutMenuBar'", LinearLayout.class);
    target.layoutDateSwitch = Utils.findRequiredViewAsType(source, R.id.layout_date_switch, "field 'layoutDateSwitch'", LinearLayout.class);
    target.ivPreDate = Utils.findRequiredViewAsType(source, R.id.iv_pre_date, "field 'ivPreDate'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivNextArrow = Utils.findRequiredViewAsType(source, R.id.iv_next_arrow, "field 'ivNextArrow'", ImageView.class);
    target.tvQueryFail = Utils.findRequiredViewAsType(source, R.id.tv_query_fail, "field 'tvQueryFail'", TextView.class);
    target.mTimerShaft = Utils.findRequiredViewAsType(source, R.id.timer_shaft, "field 'mTimerShaft'", TimerShaftBar.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivSnapshot = Utils.findRequiredViewAsType(source, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    // A single listener serves all clicked views. After one click is accepted, debouncing drops
    // further clicks until the main thread's next pass.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick receives the clicked view and has to tell the ids apart itself.
        target.onClick(v);
      }
    };
    // Every id in CLICKED is also bound to a field above, so each of those views is looked up a
    // second time here. The error message names only the method.
    for (int id : CLICKED) {
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(onClick);
    }
  }

  @Override
  public void unbind() {
    PlaybackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails at the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled, so the activity holds no view from this
    // layout afterwards.
    target.llShowTypeFunc = null;
    target.llInstallFunc = null;
    target.ivFishBtn = null;
    target.ivFishBall = null;
    target.ivFish1to1 = null;
    target.ivFish4to1 = null;
    target.ivFishBowl = null;
    target.ivFish4screen = null;
    target.ivFishH4screen = null;
    target.ivFish3screen = null;
    target.ivFish5screen = null;
    target.ivFishWallInstall = null;
    target.ivFishUpsideDownInstall = null;
    target.ivFishPositiveInstall = null;
    target.ivPreview = null;
    target.ivAlbum = null;
    target.chronometer = null;
    target.llBottom = null;
    target.rlFishFunc = null;
    target.rlPlaybackContent = null;
    target.layoutPlayWindow = null;
    target.svPlayWindow = null;
    target.ivWindowReady = null;
    target.proWindowConnect = null;
    target.ivWindowRefresh = null;
    target.ivWindowType = null;
    target.ivFullscreen = null;
    target.ivFullscreenBack = null;
    target.layoutMenuBar = null;
    target.layoutDateSwitch = null;
    target.ivPreDate = null;
    target.tvDate = null;
    target.ivNextArrow = null;
    target.tvQueryFail = null;
    target.mTimerShaft = null;
    target.ivPlay = null;
    target.ivSnapshot = null;
    target.ivRecord = null;
    target.ivVoice = null;

    // Looked up again through source because the fields were just nulled. This needs the same view
    // tree that was bound.
    for (int id : CLICKED) {
      source.findViewById(id).setOnClickListener(null);
    }
    // Dropping source releases the view tree held since construction.
    source = null;

    // The base binding's views are cleared last.
    super.unbind();
  }
}
