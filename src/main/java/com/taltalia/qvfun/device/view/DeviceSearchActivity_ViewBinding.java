/*
 * Binds DeviceSearchActivity's listDevice and srl fields to the views with ids list_device and srl
 * in the given root, and fails with a named-field error if either view is missing or has the wrong
 * type.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceSearchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceSearchActivity target;

  @UiThread
  public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listDevice = Utils.findRequiredViewAsType(source, R.id.list_device, "field 'listDevice'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDevice = null;
    target.srl = null;

    super.unbind();
  }
}
