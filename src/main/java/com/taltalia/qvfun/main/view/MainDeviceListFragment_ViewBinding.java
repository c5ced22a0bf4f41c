/*
 * Binds MainDeviceListFragment's button, list and refresh layout into its fields by id, and routes
 * add-button clicks to its onClick. The superclass binding runs first. Every lookup is required
 * and fails when an id is missing from the view. unbind throws on a second call, clears the three
 * fields and the button listener, and then lets the superclass unbind.
 */
package com.taltalia.qvfun.main.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;

public class MainDeviceListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private MainDeviceListFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field is nulled.
   */
  private View viewAddDevice;

  @UiThread
  public MainDeviceListFragment_ViewBinding(final MainDeviceListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_device_btn_add_device, "field 'btAddDevice' and method 'onClick'");
    target.btAddDevice = Utils.castView(view, R.id.main_device_btn_add_device, "field 'btAddDevice'", Button.class);
    viewAddDevice = view;
    // The debouncing listener drops a tap that arrives too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lvDeviceList = Utils.findRequiredViewAsType(source, R.id.main_device_lan_list_view, "field 'lvDeviceList'", ListView.class);
    target.srlDeviceList = Utils.findRequiredViewAsType(source, R.id.main_device_srl, "field 'srlDeviceList'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainDeviceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btAddDevice = null;
    target.lvDeviceList = null;
    target.srlDeviceList = null;

    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;

    super.unbind();
  }
}
