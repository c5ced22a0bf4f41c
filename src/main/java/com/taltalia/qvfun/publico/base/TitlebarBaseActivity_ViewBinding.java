/*
 * Connects the title bar in the source view tree to the screen's mTitlebar field and drops it on
 * unbind; each binding holds one target until unbind.
 */
package com.taltalia.qvfun.publico.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/** Binds the title bar to mTitlebar; the screens' own bindings extend this one. */
public class TitlebarBaseActivity_ViewBinding implements Unbinder {
  private TitlebarBaseActivity target;

  @UiThread
  public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target, View source) {
    this.target = target;

    // Throws if the tree has no view of that id or it is not a CommonTitleBar; the text names the
    // field in that error.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitlebarBaseActivity target = this.target;
    // A second unbind throws, as the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
  }
}
