/*
 * Binds the views of FriendsDeviceShareActivity from its layout and routes clicks on the time row,
 * the permission row and the add and remove buttons to onViewClicked. The constructor fills each
 * annotated field through Utils, which throws when a required id is missing or has the wrong type.
 * The four clickable views are also kept here so that unbind can detach their listeners. unbind
 * clears the activity's fields, removes those listeners and then calls the base unbind, and a
 * second call throws.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsDeviceShareActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a repeat call.
   */
  private FriendsDeviceShareActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view; the next three fields serve
   * the same purpose.
   */
  private View rlSharePermissionView;

  private View rlShareTimeView;

  private View btAddView;

  private View btRemoveView;

  @UiThread
  public FriendsDeviceShareActivity_ViewBinding(final FriendsDeviceShareActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable view: it is found once, cast into the activity field, stored and
    // given a listener.
    View view;
    target.tvSharedNum = Utils.findRequiredViewAsType(source, R.id.tv_shared_num, "field 'tvSharedNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_share_time, "field 'rlShareTime' and method 'onViewClicked'");
    target.rlShareTime = Utils.castView(view, R.id.rl_share_time, "field 'rlShareTime'", RelativeLayout.class);
    rlShareTimeView = view;
    // DebouncingOnClickListener collapses clicks that arrive in quick succession, so a double tap
    // on a row starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_share_permission, "field 'rlSharePermission' and method 'onViewClicked'");
    target.rlSharePermission = Utils.castView(view, R.id.rl_share_permission, "field 'rlSharePermission'", RelativeLayout.class);
    rlSharePermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add, "field 'btAdd' and method 'onViewClicked'");
    target.btAdd = Utils.castView(view, R.id.bt_add, "field 'btAdd'", Button.class);
    btAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_remove, "field 'btRemove' and method 'onViewClicked'");
    target.btRemove = Utils.castView(view, R.id.bt_remove, "field 'btRemove'", Button.class);
    btRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottomView = Utils.findRequiredViewAsType(source, R.id.rl_bottom_view, "field 'rlBottomView'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    FriendsDeviceShareActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSharedNum = null;
    target.tvTime = null;
    target.rlShareTime = null;
    target.tvPermission = null;
    target.rlSharePermission = null;
    target.btAdd = null;
    target.btRemove = null;
    target.rlBottomView = null;
    target.listview = null;

    // The listeners capture the activity, so removing them keeps the views from holding it after
    // unbind.
    rlShareTimeView.setOnClickListener(null);
    rlShareTimeView = null;
    rlSharePermissionView.setOnClickListener(null);
    rlSharePermissionView = null;
    btAddView.setOnClickListener(null);
    btAddView = null;
    btRemoveView.setOnClickListener(null);
    btRemoveView = null;

    // The base binding's views are released only after this class's own.
    super.unbind();
  }
}
