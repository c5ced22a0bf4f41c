/*
 * Attaches FriendsAddActivity's message field and clear icon from the source view tree and sends
 * clear-icon taps to onViewClicked; unbind undoes each of these steps.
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

public class FriendsAddActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsAddActivity target;

  private View ivClearView;

  @UiThread
  public FriendsAddActivity_ViewBinding(final FriendsAddActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    // Kept so unbind can detach the listener after the activity's fields are nulled.
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FriendsAddActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMsg = null;
    target.ivClear = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;

    // The base class releases its title bar bindings last.
    super.unbind();
  }
}
