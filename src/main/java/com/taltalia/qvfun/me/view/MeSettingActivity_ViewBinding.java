/*
 * Binds MeSettingActivity's views to its layout when constructed and releases them in unbind. The
 * constructor looks up the three info TextViews, the change-password row and the logout view,
 * stores each on the target, and sends clicks from the last two to the target's onClick. unbind
 * undoes all of this and may run only once.
 */
package com.taltalia.qvfun.me.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class MeSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private MeSettingActivity target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View changePasswordView;

  private View logoutView;

  @UiThread
  public MeSettingActivity_ViewBinding(final MeSettingActivity target, View source) {
    // The superclass binds its own title-bar views from the same source before these fields are
    // set.
    super(target, source);

    this.target = target;

    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    changePasswordView = Utils.findRequiredView(source, R.id.ll_change_password, "field 'llChangePassword' and method 'onClick'");
    target.llChangePassword = Utils.castView(changePasswordView, R.id.ll_change_password, "field 'llChangePassword'", LinearLayout.class);
    // Both clickable views share target.onClick, so the target must tell them apart by the view
    // passed in.
    changePasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    logoutView = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = Utils.castView(logoutView, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeSettingActivity target = this.target;
    // A second unbind call fails here instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.tvMobile = null;
    target.tvEmail = null;
    target.llChangePassword = null;
    target.tvLogout = null;

    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    // Superclass cleanup runs last, after this class's own fields are released.
    super.unbind();
  }
}
