/*
 * Connects DeviceAddConfigActivity's view fields to its layout and sends clicks on the time zone
 * row, the confirm button and the device name row to onViewClicked. The constructor looks up each
 * required view in the source view and keeps the clickable ones so unbind can detach their
 * listeners later. unbind then clears the activity's fields and hands over to the base binding.
 */
package com.taltalia.qvfun.device.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddConfigActivity target;

    /**
     * Kept only so unbind can remove the click listeners. The device name row has no matching
     * field on the activity.
     */
    private View viewTimeZoneSetting;
    private View viewConfirm;
    private View viewDeviceName;

    @UiThread
    public DeviceAddConfigActivity_ViewBinding(final DeviceAddConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with an IllegalStateException that includes this description when
        // the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting' and method 'onViewClicked'");
        target.llTimeZoneSetting = Utils.castView(view, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting'", LinearLayout.class);
        viewTimeZoneSetting = view;
        // DebouncingOnClickListener ignores clicks that follow the previous one too quickly, so a
        // fast double tap does not start two child screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        // Only a listener is bound here, and onViewClicked handles the row by its id.
        view = Utils.findRequiredView(source, R.id.ll_device_name, "method 'onViewClicked'");
        viewDeviceName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first makes a second unbind fail fast
        // with the exception below instead of touching cleared views.
        DeviceAddConfigActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llTimeZoneSetting = null;
        target.tvTimeZone = null;
        target.btConfirm = null;
        target.tvDeviceName = null;

        viewTimeZoneSetting.setOnClickListener(null);
        viewTimeZoneSetting = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewDeviceName.setOnClickListener(null);
        viewDeviceName = null;

        // Base bindings are released last, after this class's own.
        super.unbind();
    }
}
