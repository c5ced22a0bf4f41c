/*
 * Binds the Next button and the not-reset text of DeviceAddResetActivity and routes clicks on both
 * through debounced listeners to the same onClick, which tells them apart by id. Both views are
 * kept so unbind can detach their listeners after clearing the activity fields. The base bindings
 * are released last.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddResetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddResetActivity target;

    private View viewNext;
    private View viewNotReset;

    @UiThread
    public DeviceAddResetActivity_ViewBinding(final DeviceAddResetActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text view is clickable only through this listener, and its id is the second case in
        // onClick.
        view = Utils.findRequiredView(source, R.id.tv_not_reset, "field 'tvNotReset' and method 'onClick'");
        target.tvNotReset = Utils.castView(view, R.id.tv_not_reset, "field 'tvNotReset'", TextView.class);
        viewNotReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target before clearing makes a repeated unbind throw instead of acting on views
        // that are already cleared.
        DeviceAddResetActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btNext = null;
        target.tvNotReset = null;

        viewNext.setOnClickListener(null);
        viewNext = null;
        viewNotReset.setOnClickListener(null);
        viewNotReset = null;

        super.unbind();
    }
}
