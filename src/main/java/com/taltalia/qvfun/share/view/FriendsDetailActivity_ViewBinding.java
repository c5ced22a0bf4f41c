/*
 * Looks up each FriendsDetailActivity widget by id in the source view, assigns it to the matching
 * field, and routes share-device taps to onViewClicked through a debouncing listener. unbind nulls
 * all eight fields, detaches that listener and then lets the base class release its own bindings.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Holds the activity from construction until unbind; null marks the binding as already released.
   */
  private FriendsDetailActivity target;

  private View tvShareDeviceView;

  /**
   * The base constructor runs first, so the title bar bindings exist before this class assigns its
   * own fields.
   */
  @UiThread
  public FriendsDetailActivity_ViewBinding(final FriendsDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted string names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNemoName = Utils.findRequiredViewAsType(source, R.id.tv_nemo_name, "field 'tvNemoName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvNoShare = Utils.findRequiredViewAsType(source, R.id.tv_no_share, "field 'tvNoShare'", TextView.class);
    View view;
    // The share-device view is found once, then cast into the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_share_device, "field 'tvShareDevice' and method 'onViewClicked'");
    target.tvShareDevice = Utils.castView(view, R.id.tv_share_device, "field 'tvShareDevice'", TextView.class);
    // This raw reference lets unbind remove the listener even after target.tvShareDevice has been
    // nulled.
    tvShareDeviceView = view;
    // The debouncing listener ignores a repeat tap that arrives before the first is handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    FriendsDetailActivity target = this.target;
    // Calling unbind a second time throws rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNemoName = null;
    target.tvAccount = null;
    target.tvNick = null;
    target.rl = null;
    target.tvNoShare = null;
    target.tvShareDevice = null;
    target.listview = null;

    // Removing the listener drops the view's last link to the activity's click method.
    tvShareDeviceView.setOnClickListener(null);
    tvShareDeviceView = null;

    super.unbind();
  }
}
