/*
 * Binds FriendsDeviceSelectActivity's list view by id after the base class binds its own views;
 * unbind clears that one field, then hands over to the base class.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsDeviceSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsDeviceSelectActivity target;

  @UiThread
  public FriendsDeviceSelectActivity_ViewBinding(FriendsDeviceSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    FriendsDeviceSelectActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;

    super.unbind();
  }
}
