/*
 * Binds the four views of the share screen (QR code image, expiry minutes, invite link, copy
 * button) into the activity's fields, after the title bar's own binding done by super. unbind
 * reverses this: it drops the activity, nulls the four fields, then hands over to the title bar
 * binding, and it throws if called twice.
 */
package com.taltalia.qvfun.share.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds ShareMoreActivity's views by id; a missing view or one of another type throws.
 */
public class ShareMoreActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private ShareMoreActivity target;

  @UiThread
  public ShareMoreActivity_ViewBinding(ShareMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws at once when the id is missing from the layout or the view is not of the given class;
    // the quoted text names the field in that error.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvExpireMinutes = Utils.findRequiredViewAsType(source, R.id.tv_expire_minutes, "field 'tvExpireMinutes'", TextView.class);
    target.tvInviteUrl = Utils.findRequiredViewAsType(source, R.id.tv_invite_url, "field 'tvInviteUrl'", TextView.class);
    target.btCopy = Utils.findRequiredViewAsType(source, R.id.bt_copy, "field 'btCopy'", Button.class);
  }

  @Override
  public void unbind() {
    ShareMoreActivity target = this.target;
    // A second unbind lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
    target.tvExpireMinutes = null;
    target.tvInviteUrl = null;
    target.btCopy = null;

    super.unbind();
  }
}
