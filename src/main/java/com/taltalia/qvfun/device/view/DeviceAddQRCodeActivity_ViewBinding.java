/*
 * Binds the QR image and the Save button of DeviceAddQRCodeActivity and routes Save clicks through
 * a debounced listener to onClick. unbind clears both fields, detaches the listener and then
 * releases the base bindings, and a second call throws.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddQRCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddQRCodeActivity target;

    private View viewSave;

    @UiThread
    public DeviceAddQRCodeActivity_ViewBinding(final DeviceAddQRCodeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The image view is only looked up and never clicked, so it needs no listener and no kept
        // reference.
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_device_add_qr_code, "field 'ivQrCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_device_add_qr_save, "field 'btSave' and method 'onClick'");
        target.btSave = Utils.castView(view, R.id.bt_device_add_qr_save, "field 'btSave'", Button.class);
        // Kept only so unbind can detach the listener once the activity fields are cleared.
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
        DeviceAddQRCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivQrCode = null;
        target.btSave = null;

        viewSave.setOnClickListener(null);
        viewSave = null;

        super.unbind();
    }
}
