/*
 * Binds MainMeFragment's four views by id. Clicks on the photo album, about and mobile-network
 * views go to the single onViewClicked, which tells them apart by view id. Each clickable view is
 * also kept in its own field so unbind can remove its listener, while llMobileNetworkSwitch gets
 * no listener. unbind throws IllegalStateException on a second call, nulls the fragment's four
 * fields, detaches the three listeners and finishes with the superclass unbind.
 */
package com.taltalia.qvfun.main.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;

public class MainMeFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private MainMeFragment target;

  private View viewPhotoAlbum;

  private View viewAbout;

  private View viewMobileNetwork;

  @UiThread
  public MainMeFragment_ViewBinding(final MainMeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_photo_album, "field 'tvPhotoAlbum' and method 'onViewClicked'");
    target.tvPhotoAlbum = Utils.castView(view, R.id.tv_photo_album, "field 'tvPhotoAlbum'", LinearLayout.class);
    viewPhotoAlbum = view;
    // The debouncing listener ignores a tap that follows another too closely, so a double tap does
    // not start PhotoAlbumActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mobile_network, "field 'ivMobileNetwork' and method 'onViewClicked'");
    target.ivMobileNetwork = Utils.castView(view, R.id.iv_mobile_network, "field 'ivMobileNetwork'", ImageView.class);
    viewMobileNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only as a field; it is looked up and cast in one step and has no click handling.
    target.llMobileNetworkSwitch = Utils.findRequiredViewAsType(source, R.id.ll_mobile_network_switch, "field 'llMobileNetworkSwitch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the exception above rather than clear
    // the fields again.
    this.target = null;

    target.tvPhotoAlbum = null;
    target.llAbout = null;
    target.ivMobileNetwork = null;
    target.llMobileNetworkSwitch = null;

    viewPhotoAlbum.setOnClickListener(null);
    viewPhotoAlbum = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewMobileNetwork.setOnClickListener(null);
    viewMobileNetwork = null;

    super.unbind();
  }
}
