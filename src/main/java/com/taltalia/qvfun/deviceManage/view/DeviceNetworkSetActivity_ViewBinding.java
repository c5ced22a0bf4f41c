/*
 * Binds the network-settings activity's views from its layout into the activity's fields, and
 * sends clicks on four of them to the activity's single onViewClicked handler. The constructor
 * runs the title-bar binding first, then looks up each required view by id. For each clickable
 * view it also keeps its own reference, so the listener can be detached in unbind after the
 * activity's fields are nulled. unbind may run only once; it clears the fields, then the
 * listeners, then lets the title-bar binding release its part last.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceNetworkSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null here as the sign that bindings were
   * already cleared.
   */
  private DeviceNetworkSetActivity target;

  /**
   * Kept apart from target.ivWifiList because unbind nulls the target fields before it removes
   * this view's click listener.
   */
  private View viewIvWifiList;

  private View viewBtSet;

  private View viewBtUp;

  private View viewBtDown;

  @UiThread
  public DeviceNetworkSetActivity_ViewBinding(DeviceNetworkSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id or the view has another type, so
    // the layout and these fields must stay in step.
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    target.etWifi = Utils.findRequiredViewAsType(source, R.id.et_wifi, "field 'etWifi'", EditText.class);
    // Looked up once as a plain View and then cast, so the same object becomes both the activity
    // field and the listener's host.
    view = Utils.findRequiredView(source, R.id.iv_wifi_list, "field 'ivWifiList' and method 'onViewClicked'");
    target.ivWifiList = Utils.castView(view, R.id.iv_wifi_list, "field 'ivWifiList'", ImageView.class);
    viewIvWifiList = view;
    // Butter Knife's DebouncingOnClickListener drops a click that comes right after another. All
    // four listeners pass the clicked view, so onViewClicked must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_set, "field 'btSet' and method 'onViewClicked'");
    target.btSet = Utils.castView(view, R.id.bt_set, "field 'btSet'", Button.class);
    viewBtSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_up, "field 'btUp' and method 'onViewClicked'");
    target.btUp = Utils.castView(view, R.id.bt_up, "field 'btUp'", Button.class);
    viewBtUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_down, "field 'btDown' and method 'onViewClicked'");
    target.btDown = Utils.castView(view, R.id.bt_down, "field 'btDown'", Button.class);
    viewBtDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceNetworkSetActivity target = this.target;
    // A second unbind call fails here rather than nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvWifi = null;
    target.etWifi = null;
    target.ivWifiList = null;
    target.tvPwd = null;
    target.etPwd = null;
    target.btSet = null;
    target.btUp = null;
    target.btDown = null;

    // Removing the listeners stops these views from holding a path back to the activity through
    // the anonymous listener classes.
    viewIvWifiList.setOnClickListener(null);
    viewIvWifiList = null;
    viewBtSet.setOnClickListener(null);
    viewBtSet = null;
    viewBtUp.setOnClickListener(null);
    viewBtUp = null;
    viewBtDown.setOnClickListener(null);
    viewBtDown = null;

    // The parent binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
