/*
 * Fills AcceptInviteActivity's three view fields from the given root view and clears them again on
 * unbind, with the title-bar binding doing its own work first on bind and last on unbind.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds AcceptInviteActivity's views by id; a missing view or one of another type throws.
 */
public class AcceptInviteActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AcceptInviteActivity target;

  @UiThread
  public AcceptInviteActivity_ViewBinding(AcceptInviteActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.tvOwnerId = Utils.findRequiredViewAsType(source, R.id.tv_owner_id, "field 'tvOwnerId'", TextView.class);
    target.btAccept = Utils.findRequiredViewAsType(source, R.id.bt_accept, "field 'btAccept'", Button.class);
  }

  @Override
  public void unbind() {
    AcceptInviteActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceId = null;
    target.tvOwnerId = null;
    target.btAccept = null;

    // This class's fields are nulled before the base binding releases the title bar's views.
    super.unbind();
  }
}
