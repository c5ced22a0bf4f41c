/*
 * Binds the name field, the password field and the Save button of DeviceAddQRWifiSetActivity, and
 * routes Save clicks through a debounced listener to onClick. The password field is bound as the
 * PasswordEditText type, so the layout must use that widget for the cast to succeed. unbind clears
 * the three fields, detaches the listener and then releases the base bindings.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceAddQRWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddQRWifiSetActivity target;

    /**
     * Only the Save button has a listener, so it is the only view kept for unbind.
     */
    private View viewSave;

    @UiThread
    public DeviceAddQRWifiSetActivity_ViewBinding(final DeviceAddQRWifiSetActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_device_add_qr_wifi_ssid, "field 'etSsid'", EditText.class);
        // Fails with an IllegalStateException if the view with this id is missing or is not a
        // PasswordEditText.
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_device_add_qr_wifi_password, "field 'etPassword'", PasswordEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_device_add_wifi_set_save, "field 'btSave' and method 'onClick'");
        target.btSave = Utils.castView(view, R.id.bt_device_add_wifi_set_save, "field 'btSave'", Button.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddQRWifiSetActivity target = this.target;
        // Guards against a second unbind, which would otherwise act on fields that are already
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSsid = null;
        target.etPassword = null;
        target.btSave = null;

        viewSave.setOnClickListener(null);
        viewSave = null;

        super.unbind();
    }
}
