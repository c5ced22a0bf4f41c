/*
 * Binds WebUserHelpActivity's WebView to its layout on construction and clears it in unbind. A
 * second unbind call throws.
 */
package com.taltalia.qvfun.me.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class WebUserHelpActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private WebUserHelpActivity target;

  @UiThread
  public WebUserHelpActivity_ViewBinding(WebUserHelpActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails if the layout has no view with this id, or if that view is not a WebView.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebUserHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    super.unbind();
  }
}
