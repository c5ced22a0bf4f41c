/*
 * Wires the reset hint screen's button on top of the title bar bindings set up by the superclass.
 * The constructor stores the button in the target and installs a debouncing click listener. unbind
 * clears the target's field and that listener, then hands over to the superclass.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds the "reset done" button, whose click goes to onClick.
 */
public class DeviceAddResetHintActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddResetHintActivity target;

    private View viewResetSuccess;

    @UiThread
    public DeviceAddResetHintActivity_ViewBinding(final DeviceAddResetHintActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks bt_reset_success; the message names the
        // field and method that needed it.
        view = Utils.findRequiredView(source, R.id.bt_reset_success, "field 'btResetSuccess' and method 'onClick'");
        target.btResetSuccess = Utils.castView(view, R.id.bt_reset_success, "field 'btResetSuccess'", Button.class);
        // The view is kept so unbind can remove its click listener after the target is gone.
        viewResetSuccess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddResetHintActivity target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btResetSuccess = null;

        viewResetSuccess.setOnClickListener(null);
        viewResetSuccess = null;

        // The superclass is unbound last, after this class's own field and listener are cleared.
        super.unbind();
    }
}
