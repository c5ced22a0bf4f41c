/*
 * Wires the sign-in screen's views to its activity. The constructor looks up each required view in
 * the source layout, stores it in a field on the target and attaches click handlers, and unbind
 * undoes all of it. The country picker, the send button and the next button all send clicks to the
 * same target.onViewClicked, which tells them apart by the view passed in. The text fields get no
 * listeners. A binding is built once per layout and unbound once; a second unbind throws.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class SignInSendAuthCodeToPhoneActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held until unbind so the binding can clear the activity's fields; null afterwards marks the
   * binding as spent.
   */
  private SignInSendAuthCodeToPhoneActivity target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View countryView;
  private View sendView;
  private View nextView;

  @UiThread
  public SignInSendAuthCodeToPhoneActivity_ViewBinding(SignInSendAuthCodeToPhoneActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is absent,
    // so a layout missing any of these ids breaks construction.
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onViewClicked'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    countryView = view;
    // The debouncing listener drops clicks that arrive before the main thread's next pass after
    // one has fired, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignInSendAuthCodeToPhoneActivity target = this.target;
    // Rejects a second unbind. target is cleared before the fields, so the check still holds if a
    // later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountry = null;
    target.etPhoneNumber = null;
    target.btSend = null;
    target.etAuthCode = null;
    target.etPassword = null;
    target.etConfirmPwd = null;
    target.btNext = null;

    // Listeners are removed before the view references are dropped, so the views stop reaching the
    // target through their anonymous listeners.
    countryView.setOnClickListener(null);
    countryView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // The base binding is unbound last, after this level's fields are cleared.
    super.unbind();
  }
}
