/*
 * Binds FriendsSelectActivity's ListView from the source layout at construction and nulls it on
 * unbind. unbind clears target first, so a second call throws IllegalStateException. No click
 * listeners are set here; row selection goes through the activity's adapter.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsSelectActivity target;

  @UiThread
  public FriendsSelectActivity_ViewBinding(FriendsSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    FriendsSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;

    super.unbind();
  }
}
