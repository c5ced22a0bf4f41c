/*
 * Fills FriendsSharePermissionActivity's three checkbox fields from the root view and nulls them
 * on unbind, around the title-bar binding's own work.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds FriendsSharePermissionActivity's views by id; a missing view or one of another type throws.
 */
public class FriendsSharePermissionActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsSharePermissionActivity target;

  @UiThread
  public FriendsSharePermissionActivity_ViewBinding(FriendsSharePermissionActivity target, View source) {
    super(target, source);

    this.target = target;

    // These three fields must be set before the activity's setListener and onRequestDone touch the
    // boxes.
    target.cbPreview = Utils.findRequiredViewAsType(source, R.id.cb_preview, "field 'cbPreview'", CheckBox.class);
    target.cbPlayback = Utils.findRequiredViewAsType(source, R.id.cb_playback, "field 'cbPlayback'", CheckBox.class);
    target.cbAlarmPush = Utils.findRequiredViewAsType(source, R.id.cb_alarm_push, "field 'cbAlarmPush'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FriendsSharePermissionActivity target = this.target;
    // A second unbind throws, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbPreview = null;
    target.cbPlayback = null;
    target.cbAlarmPush = null;

    // The checkboxes are released before the base binding releases the title bar's views.
    super.unbind();
  }
}
