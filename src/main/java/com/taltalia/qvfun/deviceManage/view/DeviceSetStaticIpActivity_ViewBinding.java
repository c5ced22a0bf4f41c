/*
 * Binds the static-IP activity's radio buttons, labels and text fields from its layout into the
 * activity's fields, after the title-bar binding has run. No click listeners are set here, since
 * the activity sets its own. unbind clears the fields and then the parent's.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceSetStaticIpActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null until unbind; null marks bindings already cleared.
   */
  private DeviceSetStaticIpActivity target;

  @UiThread
  public DeviceSetStaticIpActivity_ViewBinding(DeviceSetStaticIpActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.rbAutoSet = Utils.findRequiredViewAsType(source, R.id.rb_auto_set, "field 'rbAutoSet'", RadioButton.class);
    target.rbManualSet = Utils.findRequiredViewAsType(source, R.id.rb_manual_set, "field 'rbManualSet'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvSubmask = Utils.findRequiredViewAsType(source, R.id.tv_submask, "field 'tvSubmask'", TextView.class);
    target.tvGateway = Utils.findRequiredViewAsType(source, R.id.tv_gateway, "field 'tvGateway'", TextView.class);
    target.etIp = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'etIp'", EditText.class);
    target.etSubmask = Utils.findRequiredViewAsType(source, R.id.et_submask, "field 'etSubmask'", EditText.class);
    target.etGateway = Utils.findRequiredViewAsType(source, R.id.et_gateway, "field 'etGateway'", EditText.class);
  }

  @Override
  public void unbind() {
    DeviceSetStaticIpActivity target = this.target;
    // Calling unbind a second time throws instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rbAutoSet = null;
    target.rbManualSet = null;
    target.rg = null;
    target.tvIp = null;
    target.tvSubmask = null;
    target.tvGateway = null;
    target.etIp = null;
    target.etSubmask = null;
    target.etGateway = null;

    // The title-bar bindings are released only after this class's fields.
    super.unbind();
  }
}
