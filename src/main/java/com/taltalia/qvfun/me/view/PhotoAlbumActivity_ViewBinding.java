/*
 * Binds PhotoAlbumActivity's bottom bar, grid, drop-down menu, and select-all and delete icons to
 * its layout. Clicks on select-all, delete and save all go to the activity's single onViewClicked
 * handler, which switches on the view id. unbind clears the fields and listeners, and a second
 * call throws.
 */
package com.taltalia.qvfun.me.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;

public class PhotoAlbumActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private PhotoAlbumActivity target;

  /**
   * These views are kept so unbind can remove the listeners it attached.
   */
  private View selectAllView;

  private View deleteView;

  private View saveView;

  @UiThread
  public PhotoAlbumActivity_ViewBinding(final PhotoAlbumActivity target, View source) {
    super(target, source);

    this.target = target;

    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.list_files, "field 'mGridView'", StickyGridHeadersGridView.class);
    selectAllView = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
    target.ivSelectAll = Utils.castView(selectAllView, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    selectAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    deleteView = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(deleteView, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    // Save has no field on the activity, so only its view is looked up and given a listener;
    // unbind still releases it.
    saveView = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    saveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoAlbumActivity target = this.target;
    // The same one-time guard as the other bindings: a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBottom = null;
    target.mGridView = null;
    target.ivSelectAll = null;
    target.ivDelete = null;
    target.mDropDownMenu = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // Superclass cleanup runs last, after this class's own references are cleared.
    super.unbind();
  }
}
