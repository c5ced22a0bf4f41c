/*
 * Fills FriendsShareTimeActivity's seven weekday checkboxes and two time fields from the root view
 * and nulls all nine on unbind, with the title-bar binding doing its part first on bind and last
 * on unbind.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds FriendsShareTimeActivity's views by id; a missing view or one of another type throws.
 */
public class FriendsShareTimeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsShareTimeActivity target;

  @UiThread
  public FriendsShareTimeActivity_ViewBinding(FriendsShareTimeActivity target, View source) {
    super(target, source);

    this.target = target;

    // The activity indexes these seven fields Sunday to Saturday in initData, so each must be
    // bound before that runs.
    target.cbSunday = Utils.findRequiredViewAsType(source, R.id.cb_sunday, "field 'cbSunday'", CheckBox.class);
    target.cbMonday = Utils.findRequiredViewAsType(source, R.id.cb_monday, "field 'cbMonday'", CheckBox.class);
    target.cbTuesday = Utils.findRequiredViewAsType(source, R.id.cb_tuesday, "field 'cbTuesday'", CheckBox.class);
    target.cbWednesday = Utils.findRequiredViewAsType(source, R.id.cb_wednesday, "field 'cbWednesday'", CheckBox.class);
    target.cbThursday = Utils.findRequiredViewAsType(source, R.id.cb_thursday, "field 'cbThursday'", CheckBox.class);
    target.cbFriday = Utils.findRequiredViewAsType(source, R.id.cb_friday, "field 'cbFriday'", CheckBox.class);
    target.cbSaturday = Utils.findRequiredViewAsType(source, R.id.cb_saturday, "field 'cbSaturday'", CheckBox.class);
    target.etStartTime = Utils.findRequiredViewAsType(source, R.id.et_start_time, "field 'etStartTime'", EditText.class);
    target.etEndTime = Utils.findRequiredViewAsType(source, R.id.et_end_time, "field 'etEndTime'", EditText.class);
  }

  @Override
  public void unbind() {
    FriendsShareTimeActivity target = this.target;
    // A second unbind throws, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once the binding is
    // released.
    target.cbSunday = null;
    target.cbMonday = null;
    target.cbTuesday = null;
    target.cbWednesday = null;
    target.cbThursday = null;
    target.cbFriday = null;
    target.cbSaturday = null;
    target.etStartTime = null;
    target.etEndTime = null;

    super.unbind();
  }
}
