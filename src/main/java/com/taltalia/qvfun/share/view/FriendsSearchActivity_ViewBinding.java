/*
 * Binds FriendsSearchActivity's four view fields and routes clicks on iv_clear, iv_add and
 * iv_contacts into a single onViewClicked(View). It passes the clicked view so the activity can
 * switch on its id. Each clickable view is also kept in its own field so unbind can strip its
 * listener. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsSearchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsSearchActivity target;

  private View ivClearView;

  private View ivAddView;

  private View ivContactsView;

  @UiThread
  public FriendsSearchActivity_ViewBinding(final FriendsSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view local is reused for each clickable view, so it must be copied into its own field
    // before being reassigned, as ivClearView was above.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", TextView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_contacts, "field 'ivContacts' and method 'onViewClicked'");
    target.ivContacts = Utils.castView(view, R.id.iv_contacts, "field 'ivContacts'", TextView.class);
    ivContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FriendsSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClear = null;
    target.ivAdd = null;
    target.ivContacts = null;

    // Listeners are removed before the stored views are dropped, so those views stop holding
    // listeners that call back into the activity.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivContactsView.setOnClickListener(null);
    ivContactsView = null;

    super.unbind();
  }
}
