/*
 * Looks up every widget the device settings activity needs in the inflated layout, stores each in
 * a field of that activity, and routes taps on the clickable rows and icons to the activity's
 * single onViewClicked(View). The constructor runs once. If a required id is missing from the
 * layout, or is bound to a widget of another class, the lookup throws right there. For each
 * clickable view the binding keeps its own reference. That lets unbind clear the activity's fields
 * first, still detach the listeners afterwards, and then hand off to the parent's unbind.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class DeviceConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceConfigActivity target;

  /**
   * Each ...View field below keeps the exact view that received a click listener, independent of
   * the activity's fields that unbind nulls first.
   */
  private View llDeviceNameView;

  private View llModifyVerificationCodeView;

  private View ivScreenFlipView;

  private View ivVideoSwitchView;

  private View llSummerTimeView;

  private View llDeviceVersionView;

  private View llDeleteView;

  private View llMotionDetectionView;

  private View llTimeZoneSettingView;

  private View llSdCardView;

  private View llDeviceVideoProgramView;

  private View llWifiSetView;

  private View llConnectModeView;

  private View llSetIpAddressView;

  private View llSetTimeView;

  private View llDeviceTalkModeView;

  private View llShareView;

  /**
   * Must run on the main thread, because it reads views and installs listeners on them.
   */
  @UiThread
  public DeviceConfigActivity_ViewBinding(DeviceConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    // One scratch variable is reused for each clickable lookup; its value is copied into a
    // dedicated field before the next lookup overwrites it.
    View view;
    // findRequiredView throws when the id is absent; the quoted text naming the field and method
    // is used to build that error message.
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'llDeviceName' and method 'onViewClicked'");
    // castView checks the found view against LinearLayout and throws with the field description on
    // a mismatch, so the layout and the field type must agree.
    target.llDeviceName = Utils.castView(view, R.id.ll_device_name, "field 'llDeviceName'", LinearLayout.class);
    llDeviceNameView = view;
    // DebouncingOnClickListener ignores further taps until the main thread gets round to
    // re-enabling clicks after the first, so a fast double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable row and icon in this binding calls this same handler with the tapped
        // view, so a new clickable view added here must also be handled there.
        target.onViewClicked(v);
      }
    });
    // Display-only widgets are bound in one step with findRequiredViewAsType and get no stored
    // View field, since no listener has to be detached from them.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_modify_verification_code, "field 'llModifyVerificationCode' and method 'onViewClicked'");
    target.llModifyVerificationCode = Utils.castView(view, R.id.ll_modify_verification_code, "field 'llModifyVerificationCode'", LinearLayout.class);
    llModifyVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines the required lookup and the type check that clickable views
    // do as two separate calls.
    target.tvSdCardState = Utils.findRequiredViewAsType(source, R.id.tv_sd_card_state, "field 'tvSdCardState'", TextView.class);
    target.ivMotionDetection = Utils.findRequiredViewAsType(source, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_screen_flip, "field 'ivScreenFlip' and method 'onViewClicked'");
    target.ivScreenFlip = Utils.castView(view, R.id.iv_screen_flip, "field 'ivScreenFlip'", ImageView.class);
    ivScreenFlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llScreenFlip is bound only for display; taps on the flip setting come through ivScreenFlip
    // above.
    target.llScreenFlip = Utils.findRequiredViewAsType(source, R.id.ll_screen_flip, "field 'llScreenFlip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_video_switch, "field 'ivVideoSwitch' and method 'onViewClicked'");
    target.ivVideoSwitch = Utils.castView(view, R.id.iv_video_switch, "field 'ivVideoSwitch'", ImageView.class);
    ivVideoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_summer_time, "field 'llSummerTime' and method 'onViewClicked'");
    target.llSummerTime = Utils.castView(view, R.id.ll_summer_time, "field 'llSummerTime'", LinearLayout.class);
    llSummerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSwitchControl = Utils.findRequiredViewAsType(source, R.id.ll_switch_control, "field 'llSwitchControl'", LinearLayout.class);
    // The version row binds its indicator and text views before its clickable llDeviceVersion
    // container.
    target.ivNewVersion = Utils.findRequiredViewAsType(source, R.id.iv_new_version, "field 'ivNewVersion'", ImageView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_version_info, "field 'tvDeviceVersionInfo'", TextView.class);
    target.llDeviceVersionInfo = Utils.findRequiredViewAsType(source, R.id.ll_device_version_info, "field 'llDeviceVersionInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_device_version, "field 'llDeviceVersion' and method 'onViewClicked'");
    target.llDeviceVersion = Utils.castView(view, R.id.ll_device_version, "field 'llDeviceVersion'", LinearLayout.class);
    llDeviceVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_motion_detection, "field 'llMotionDetection' and method 'onViewClicked'");
    target.llMotionDetection = Utils.castView(view, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
    llMotionDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMotionDetection = Utils.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tvMotionDetection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting' and method 'onViewClicked'");
    target.llTimeZoneSetting = Utils.castView(view, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting'", LinearLayout.class);
    llTimeZoneSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sd_card, "field 'llSdCard' and method 'onViewClicked'");
    target.llSdCard = Utils.castView(view, R.id.ll_sd_card, "field 'llSdCard'", LinearLayout.class);
    llSdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llCloud, like textView2 below, is bound for display only and gets no click handling in this
    // binding.
    target.llCloud = Utils.findRequiredViewAsType(source, R.id.ll_cloud, "field 'llCloud'", LinearLayout.class);
    // llShare is bound as a display field first and then reused as the click view, unlike the rows
    // that go through findRequiredView and castView; both fields end up holding the same object.
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    llShareView = target.llShare;
    llShareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_video_program, "field 'llDeviceVideoProgram' and method 'onViewClicked'");
    target.llDeviceVideoProgram = Utils.castView(view, R.id.ll_device_video_program, "field 'llDeviceVideoProgram'", LinearLayout.class);
    llDeviceVideoProgramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceVideoProgram = Utils.findRequiredViewAsType(source, R.id.tv_device_video_program, "field 'tvDeviceVideoProgram'", TextView.class);
    target.tvDeviceCid = Utils.findRequiredViewAsType(source, R.id.tv_device_cid, "field 'tvDeviceCid'", TextView.class);
    target.ivSdError = Utils.findRequiredViewAsType(source, R.id.iv_sd_error, "field 'ivSdError'", ImageView.class);
    // The activity field keeps its snake_case name ll_wifi_set, while the stored click reference
    // is named llWifiSetView.
    view = Utils.findRequiredView(source, R.id.ll_wifi_set, "field 'll_wifi_set' and method 'onViewClicked'");
    target.ll_wifi_set = Utils.castView(view, R.id.ll_wifi_set, "field 'll_wifi_set'", LinearLayout.class);
    llWifiSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_connect_mode, "field 'llConnectMode' and method 'onViewClicked'");
    target.llConnectMode = Utils.castView(view, R.id.ll_connect_mode, "field 'llConnectMode'", LinearLayout.class);
    llConnectModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvConnectMode = Utils.findRequiredViewAsType(source, R.id.tv_connect_mode, "field 'tvConnectMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_set_ip_address, "field 'llSetIpAddress' and method 'onViewClicked'");
    target.llSetIpAddress = Utils.castView(view, R.id.ll_set_ip_address, "field 'llSetIpAddress'", LinearLayout.class);
    llSetIpAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_time, "field 'llSetTime' and method 'onViewClicked'");
    target.llSetTime = Utils.castView(view, R.id.ll_set_time, "field 'llSetTime'", LinearLayout.class);
    llSetTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvDeviceTalkMode = Utils.findRequiredViewAsType(source, R.id.tv_device_talk_mode, "field 'tvDeviceTalkMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_talk_mode, "field 'llDeviceTalkMode' and method 'onViewClicked'");
    // This row is a RelativeLayout, not a LinearLayout like the other rows, so the layout must
    // declare it that way or castView throws.
    target.llDeviceTalkMode = Utils.castView(view, R.id.ll_device_talk_mode, "field 'llDeviceTalkMode'", RelativeLayout.class);
    llDeviceTalkModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor in three stages: clear the activity's view fields, detach every stored
   * click listener, then let the parent unbind its own bindings.
   */
  @Override
  public void unbind() {
    // Reading target into a local before nulling the field lets the method keep using it while the
    // binding already counts as cleared.
    DeviceConfigActivity target = this.target;
    // A second unbind call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds any of the bound views, and any later
    // use of these fields in it sees null.
    target.llDeviceName = null;
    target.tvDeviceName = null;
    target.llModifyVerificationCode = null;
    target.tvSdCardState = null;
    target.ivMotionDetection = null;
    target.ivScreenFlip = null;
    target.llScreenFlip = null;
    target.ivVideoSwitch = null;
    target.llSummerTime = null;
    target.llSwitchControl = null;
    target.ivNewVersion = null;
    target.tvDeviceVersion = null;
    target.tvDeviceVersionInfo = null;
    target.llDeviceVersionInfo = null;
    target.llDeviceVersion = null;
    target.llDelete = null;
    target.llMotionDetection = null;
    target.tvMotionDetection = null;
    target.llTimeZoneSetting = null;
    target.tvTimeZone = null;
    target.llSdCard = null;
    target.llCloud = null;
    target.llShare = null;
    target.textView2 = null;
    target.llDeviceVideoProgram = null;
    target.tvDeviceVideoProgram = null;
    target.tvDeviceCid = null;
    target.ivSdError = null;
    target.ll_wifi_set = null;
    target.llConnectMode = null;
    target.tvConnectMode = null;
    target.llSetIpAddress = null;
    target.llSetTime = null;
    target.tvCurrentTime = null;
    target.tvDeviceTalkMode = null;
    target.llDeviceTalkMode = null;

    // Listeners are removed through the stored references because the activity's fields were
    // nulled just above; this also releases the anonymous listeners, which capture the target.
    llDeviceNameView.setOnClickListener(null);
    llDeviceNameView = null;
    llModifyVerificationCodeView.setOnClickListener(null);
    llModifyVerificationCodeView = null;
    ivScreenFlipView.setOnClickListener(null);
    ivScreenFlipView = null;
    ivVideoSwitchView.setOnClickListener(null);
    ivVideoSwitchView = null;
    llSummerTimeView.setOnClickListener(null);
    llSummerTimeView = null;
    llDeviceVersionView.setOnClickListener(null);
    llDeviceVersionView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    llMotionDetectionView.setOnClickListener(null);
    llMotionDetectionView = null;
    llTimeZoneSettingView.setOnClickListener(null);
    llTimeZoneSettingView = null;
    llSdCardView.setOnClickListener(null);
    llSdCardView = null;
    llDeviceVideoProgramView.setOnClickListener(null);
    llDeviceVideoProgramView = null;
    llWifiSetView.setOnClickListener(null);
    llWifiSetView = null;
    llConnectModeView.setOnClickListener(null);
    llConnectModeView = null;
    llSetIpAddressView.setOnClickListener(null);
    llSetIpAddressView = null;
    llSetTimeView.setOnClickListener(null);
    llSetTimeView = null;
    llDeviceTalkModeView.setOnClickListener(null);
    llDeviceTalkModeView = null;
    // llShareView is the same object that target.llShare held, so it still reaches the share row
    // after that field was nulled.
    llShareView.setOnClickListener(null);
    llShareView = null;

    // The parent binding is unbound last, after this screen's own fields and listeners are
    // cleared.
    super.unbind();
  }
}
