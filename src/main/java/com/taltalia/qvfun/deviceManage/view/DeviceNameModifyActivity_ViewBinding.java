/*
 * Binds the rename screen's name field and clear icon into the activity and sends debounced taps
 * on the icon to the activity's no-argument onViewClicked(). unbind clears both fields, detaches
 * the listener through its own stored reference and then calls the parent's unbind; a second call
 * throws.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceNameModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceNameModifyActivity target;

  private View ivClearView;

  @UiThread
  public DeviceNameModifyActivity_ViewBinding(DeviceNameModifyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no view argument, since only one view is wired to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceNameModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.ivClear = null;

    // ivClearView still holds the icon after target.ivClear was nulled, so the listener can be
    // removed.
    ivClearView.setOnClickListener(null);
    ivClearView = null;

    super.unbind();
  }
}
