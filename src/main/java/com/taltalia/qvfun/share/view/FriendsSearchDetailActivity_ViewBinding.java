/*
 * Binds FriendsSearchDetailActivity's avatar, account and nick views and its add button, whose
 * clicks reach onViewClicked through a debouncing listener. unbind clears target first, then nulls
 * each bound field and removes the add button's listener. Calling unbind twice throws
 * IllegalStateException.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsSearchDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsSearchDetailActivity target;

  /**
   * The add button is the only view here that takes clicks, so it is the only one kept for
   * listener removal.
   */
  private View ivAddView;

  @UiThread
  public FriendsSearchDetailActivity_ViewBinding(final FriendsSearchDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class. A layout
    // change that drops or retypes one of these views therefore fails at bind time.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", TextView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FriendsSearchDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvAccount = null;
    target.tvNick = null;
    target.ivAdd = null;

    ivAddView.setOnClickListener(null);
    ivAddView = null;

    super.unbind();
  }
}
