/*
 * Binds the Next button of DeviceAddLanActivity to its btNext field and routes its clicks through
 * a debounced listener to onCLick. unbind detaches that listener, clears the field and then
 * releases the base bindings.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddLanActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddLanActivity target;

    /**
     * Kept so unbind can remove the listener after the activity field is cleared.
     */
    private View viewNext;

    @UiThread
    public DeviceAddLanActivity_ViewBinding(final DeviceAddLanActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_device_add_lan_next, "field 'btNext' and method 'onCLick'");
        target.btNext = Utils.castView(view, R.id.bt_device_add_lan_next, "field 'btNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddLanActivity target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btNext = null;

        viewNext.setOnClickListener(null);
        viewNext = null;

        super.unbind();
    }
}
