/*
 * ButterKnife view binding for the alarm settings activity. It looks up each view by id in the
 * source, assigns it to a field of the activity and checks its type. Three of the views share one
 * debouncing listener that forwards to onClick. A missing id or a wrong type throws at once, with
 * the description string naming the field. unbind clears the fields, detaches the listeners and
 * then lets the title bar base clear its own bindings. A second call throws.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/** Binds the alarm settings' views; the two switches and the schedule header call onClick(View). */
public class DeviceAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private DeviceAlarmConfigActivity target;

  /**
   * The clickable views are kept here only so that unbind can detach their listeners.
   */
  private View ivMotionDetectionView;

  private View ivMotionDetectionAlarmView;

  private View llMotionDetectionAlarmProgramView;

  @UiThread
  public DeviceAlarmConfigActivity_ViewBinding(final DeviceAlarmConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One listener serves all three views. It drops a repeated click that arrives before the main
    // thread runs its next queued task, so a fast double tap calls onClick once.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    target.llMotionDetection = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
    // findRequiredView and castView are separate steps here because the same View is also kept and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.iv_motion_detection, "field 'ivMotionDetection' and method 'onClick'");
    target.ivMotionDetection = Utils.castView(view, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
    ivMotionDetectionView = view;
    view.setOnClickListener(onClick);
    target.llMotionDetectionAlarm = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_alarm, "field 'llMotionDetectionAlarm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_motion_detection_alarm, "field 'ivMotionDetectionAlarm' and method 'onClick'");
    target.ivMotionDetectionAlarm = Utils.castView(view, R.id.iv_motion_detection_alarm, "field 'ivMotionDetectionAlarm'", ImageView.class);
    ivMotionDetectionAlarmView = view;
    view.setOnClickListener(onClick);
    // Bound as a field only; no listener is attached.
    target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram' and method 'onClick'");
    target.llMotionDetectionAlarmProgram = Utils.castView(view, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram'", LinearLayout.class);
    llMotionDetectionAlarmProgramView = view;
    view.setOnClickListener(onClick);
    // Field only; clicks are wired to the program row above, not to this icon.
    target.ivMotionDetectionAlarmProgram = Utils.findRequiredViewAsType(source, R.id.iv_motion_detection_alarm_program, "field 'ivMotionDetectionAlarmProgram'", ImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    DeviceAlarmConfigActivity target = this.target;
    // A second unbind fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call hits the check above.
    this.target = null;

    target.llMotionDetection = null;
    target.ivMotionDetection = null;
    target.llMotionDetectionAlarm = null;
    target.ivMotionDetectionAlarm = null;
    target.llMotionDetectionSensitivity = null;
    target.llMotionDetectionAlarmProgram = null;
    target.ivMotionDetectionAlarmProgram = null;
    target.listview = null;

    // Detaching lets the views drop the listener, which holds a reference to the activity.
    ivMotionDetectionView.setOnClickListener(null);
    ivMotionDetectionView = null;
    ivMotionDetectionAlarmView.setOnClickListener(null);
    ivMotionDetectionAlarmView = null;
    llMotionDetectionAlarmProgramView.setOnClickListener(null);
    llMotionDetectionAlarmProgramView = null;

    // Runs last, so the base class clears the title bar bindings after this class's own.
    super.unbind();
  }
}
