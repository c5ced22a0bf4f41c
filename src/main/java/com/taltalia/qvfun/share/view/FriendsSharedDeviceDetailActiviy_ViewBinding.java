/*
 * Fills FriendsSharedDeviceDetailActiviy's two clickable rows, their two labels and the cancel
 * button from the root view, and nulls all five on unbind, after the title-bar binding on bind and
 * before it on unbind.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds FriendsSharedDeviceDetailActiviy's views by id; a missing view or one of another type throws.
 */
public class FriendsSharedDeviceDetailActiviy_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsSharedDeviceDetailActiviy target;

  @UiThread
  public FriendsSharedDeviceDetailActiviy_ViewBinding(FriendsSharedDeviceDetailActiviy target, View source) {
    super(target, source);

    this.target = target;

    // Both rows are looked up as LinearLayout, so the layout must hold that class at these ids or
    // binding throws.
    target.rlShareTime = Utils.findRequiredViewAsType(source, R.id.rl_share_time, "field 'rlShareTime'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlSharePermission = Utils.findRequiredViewAsType(source, R.id.rl_share_permission, "field 'rlSharePermission'", LinearLayout.class);
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", TextView.class);
    target.btCancelShare = Utils.findRequiredViewAsType(source, R.id.bt_cancel_share, "field 'btCancelShare'", Button.class);
  }

  @Override
  public void unbind() {
    FriendsSharedDeviceDetailActiviy target = this.target;
    // A second unbind throws, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's hold on the views once the binding is released.
    target.rlShareTime = null;
    target.tvTime = null;
    target.rlSharePermission = null;
    target.tvPermission = null;
    target.btCancelShare = null;

    super.unbind();
  }
}
