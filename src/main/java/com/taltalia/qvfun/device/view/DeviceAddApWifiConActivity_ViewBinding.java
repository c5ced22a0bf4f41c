/*
 * Connects DeviceAddApWifiConActivity's fields and click handler to views in its layout, and
 * undoes this on unbind. The constructor looks up each required view by id, fails if one is
 * missing or of the wrong type, and routes taps on the next button to the activity's onClick.
 * unbind clears the fields and the listener, then releases the title bar bindings.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddApWifiConActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddApWifiConActivity target;

  /**
   * Kept so that unbind can detach the listener after target.btNext has been set to null.
   */
  private View btNextView;

  @UiThread
  public DeviceAddApWifiConActivity_ViewBinding(DeviceAddApWifiConActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // The debouncing listener drops taps that come right after one it has just passed on, so a
    // double tap does not start checkWifi twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddApWifiConActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSsid = null;
    target.tvPassword = null;
    target.tvTips = null;
    target.btNext = null;

    btNextView.setOnClickListener(null);
    btNextView = null;

    super.unbind();
  }
}
