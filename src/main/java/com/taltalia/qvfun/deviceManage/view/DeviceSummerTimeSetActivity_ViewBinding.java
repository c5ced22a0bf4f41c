/*
 * ButterKnife view binding for the summer time activity. It looks up each view by id in the
 * source, assigns it to a field of the activity and checks its type; a missing id or a view of
 * another type throws at once, and the description string names the field. Twelve text fields
 * share one debouncing listener that forwards the clicked view to onViewClicked. The check box,
 * radio buttons, group and row containers are bound as fields with no listener. unbind nulls every
 * field, detaches the twelve listeners and finally calls the title bar base's unbind; a second
 * call throws.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/** Binds the summer time screen's views; the twelve time fields call onViewClicked(View). */
public class DeviceSummerTimeSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private DeviceSummerTimeSetActivity target;

  /**
   * The twelve clickable fields are kept as plain Views only so that unbind can detach their
   * listeners.
   */
  private View tvStartMonthView;
  private View tvStartWeekView;
  private View tvStartWeekdayView;
  private View tvStartHourView;
  private View tvStartMinuteView;
  private View tvEndMonthView;
  private View tvEndWeekView;
  private View tvEndWeekdayView;
  private View tvEndHourView;
  private View tvEndMinuteView;
  private View tvStartDateView;
  private View tvEndDateView;

  /**
   * Must run on the main thread, like any view access. It binds the base class's views first
   * through super.
   */
  @UiThread
  public DeviceSummerTimeSetActivity_ViewBinding(final DeviceSummerTimeSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One listener serves all twelve fields. It passes the clicked view, which is all
    // onViewClicked has to tell them apart. A repeated click that arrives before the main thread's
    // next queued task is dropped.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // The check box and the radio controls are bound as fields only; this class attaches no
    // listener to them.
    target.cbSummerTime = Utils.findRequiredViewAsType(source, R.id.cb_summer_time, "field 'cbSummerTime'", CheckBox.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
    target.rbDate = Utils.findRequiredViewAsType(source, R.id.rb_date, "field 'rbDate'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // Each clickable field follows the same steps: find it, cast it to TextView, keep the View for
    // unbind and attach the shared listener. The description in the lookup names both the field
    // and the method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_start_month, "field 'tvStartMonth' and method 'onViewClicked'");
    target.tvStartMonth = Utils.castView(view, R.id.tv_start_month, "field 'tvStartMonth'", TextView.class);
    tvStartMonthView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_start_week, "field 'tvStartWeek' and method 'onViewClicked'");
    target.tvStartWeek = Utils.castView(view, R.id.tv_start_week, "field 'tvStartWeek'", TextView.class);
    tvStartWeekView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_start_weekday, "field 'tvStartWeekday' and method 'onViewClicked'");
    target.tvStartWeekday = Utils.castView(view, R.id.tv_start_weekday, "field 'tvStartWeekday'", TextView.class);
    tvStartWeekdayView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_start_hour, "field 'tvStartHour' and method 'onViewClicked'");
    target.tvStartHour = Utils.castView(view, R.id.tv_start_hour, "field 'tvStartHour'", TextView.class);
    tvStartHourView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_start_minute, "field 'tvStartMinute' and method 'onViewClicked'");
    target.tvStartMinute = Utils.castView(view, R.id.tv_start_minute, "field 'tvStartMinute'", TextView.class);
    tvStartMinuteView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_end_month, "field 'tvEndMonth' and method 'onViewClicked'");
    target.tvEndMonth = Utils.castView(view, R.id.tv_end_month, "field 'tvEndMonth'", TextView.class);
    tvEndMonthView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_end_week, "field 'tvEndWeek' and method 'onViewClicked'");
    target.tvEndWeek = Utils.castView(view, R.id.tv_end_week, "field 'tvEndWeek'", TextView.class);
    tvEndWeekView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_end_weekday, "field 'tvEndWeekday' and method 'onViewClicked'");
    target.tvEndWeekday = Utils.castView(view, R.id.tv_end_weekday, "field 'tvEndWeekday'", TextView.class);
    tvEndWeekdayView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_end_hour, "field 'tvEndHour' and method 'onViewClicked'");
    target.tvEndHour = Utils.castView(view, R.id.tv_end_hour, "field 'tvEndHour'", TextView.class);
    tvEndHourView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.tv_end_minute, "field 'tvEndMinute' and method 'onViewClicked'");
    target.tvEndMinute = Utils.castView(view, R.id.tv_end_minute, "field 'tvEndMinute'", TextView.class);
    tvEndMinuteView = view;
    view.setOnClickListener(onClick);
    // Bound as LinearLayout; if the layout uses another type at this id, the cast fails when the
    // activity binds.
    target.rlWeekStart = Utils.findRequiredViewAsType(source, R.id.rl_week_start, "field 'rlWeekStart'", LinearLayout.class);
    target.rlWeekEnd = Utils.findRequiredViewAsType(source, R.id.rl_week_end, "field 'rlWeekEnd'", LinearLayout.class);
    // The date fields are bound like the ten week fields, with the date containers bound in
    // between.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'onViewClicked'");
    target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    tvStartDateView = view;
    view.setOnClickListener(onClick);
    target.rlDateStart = Utils.findRequiredViewAsType(source, R.id.rl_date_start, "field 'rlDateStart'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    tvEndDateView = view;
    view.setOnClickListener(onClick);
    target.rlDateEnd = Utils.findRequiredViewAsType(source, R.id.rl_date_end, "field 'rlDateEnd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSummerTimeSetActivity target = this.target;
    // A second unbind fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call hits the check above.
    this.target = null;

    // Every bound field is nulled, including those without listeners, so the activity stops
    // referring to its views.
    target.cbSummerTime = null;
    target.rbWeek = null;
    target.rbDate = null;
    target.rg = null;
    target.tvStartMonth = null;
    target.tvStartWeek = null;
    target.tvStartWeekday = null;
    target.tvStartHour = null;
    target.tvStartMinute = null;
    target.tvEndMonth = null;
    target.tvEndWeek = null;
    target.tvEndWeekday = null;
    target.tvEndHour = null;
    target.tvEndMinute = null;
    target.rlWeekStart = null;
    target.rlWeekEnd = null;
    target.tvStartDate = null;
    target.rlDateStart = null;
    target.tvEndDate = null;
    target.rlDateEnd = null;

    // Each listener holds a reference to the activity, so all twelve are detached before their
    // Views are dropped.
    tvStartMonthView.setOnClickListener(null);
    tvStartMonthView = null;
    tvStartWeekView.setOnClickListener(null);
    tvStartWeekView = null;
    tvStartWeekdayView.setOnClickListener(null);
    tvStartWeekdayView = null;
    tvStartHourView.setOnClickListener(null);
    tvStartHourView = null;
    tvStartMinuteView.setOnClickListener(null);
    tvStartMinuteView = null;
    tvEndMonthView.setOnClickListener(null);
    tvEndMonthView = null;
    tvEndWeekView.setOnClickListener(null);
    tvEndWeekView = null;
    tvEndWeekdayView.setOnClickListener(null);
    tvEndWeekdayView = null;
    tvEndHourView.setOnClickListener(null);
    tvEndHourView = null;
    tvEndMinuteView.setOnClickListener(null);
    tvEndMinuteView = null;
    tvStartDateView.setOnClickListener(null);
    tvStartDateView = null;
    tvEndDateView.setOnClickListener(null);
    tvEndDateView = null;

    // Runs last, so the base class clears the title bar bindings after this class's own.
    super.unbind();
  }
}
