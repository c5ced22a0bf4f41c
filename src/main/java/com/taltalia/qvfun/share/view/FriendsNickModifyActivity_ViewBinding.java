/*
 * Wires FriendsNickModifyActivity's @BindView fields and its @OnClick handler to views found in
 * the source layout, and undoes both in unbind. unbind clears target before anything else, so it
 * works once and a second call throws IllegalStateException.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsNickModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsNickModifyActivity target;

  /**
   * Kept so unbind can detach the listener from the clear icon after the activity's field has been
   * nulled.
   */
  private View ivClearView;

  @UiThread
  public FriendsNickModifyActivity_ViewBinding(final FriendsNickModifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, then forwards the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FriendsNickModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNick = null;
    target.ivClear = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;

    super.unbind();
  }
}
