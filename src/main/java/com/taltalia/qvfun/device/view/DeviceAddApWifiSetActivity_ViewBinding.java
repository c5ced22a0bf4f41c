/*
 * Connects DeviceAddApWifiSetActivity's SSID field, password field and save button to its layout,
 * and undoes this on unbind. Each view is required by id and type, so a layout missing one fails
 * here. Taps on save go through a debouncing listener to the activity's onClick, which starts an
 * add attempt.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceAddApWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddApWifiSetActivity target;

  /**
   * Held separately so that unbind can remove the click listener after the field has been cleared.
   */
  private View btSaveView;

  @UiThread
  public DeviceAddApWifiSetActivity_ViewBinding(DeviceAddApWifiSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'etSsid'", EditText.class);
    // The tv_password view must be a PasswordEditText, not just any EditText.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'etPassword'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_device_add_ap_set_save, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.bt_device_add_ap_set_save, "field 'btSave'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddApWifiSetActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSsid = null;
    target.etPassword = null;
    target.btSave = null;

    btSaveView.setOnClickListener(null);
    btSaveView = null;

    // The title bar bindings are released last, after this class's own fields.
    super.unbind();
  }
}
