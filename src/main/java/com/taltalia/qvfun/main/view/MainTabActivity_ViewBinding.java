/*
 * Binds the three bottom tab views of MainTabActivity by id into its tvDevice, tvDiaInfo and tvMe
 * fields and routes their clicks to its onClick through debouncing listeners. The views are kept
 * so unbind can clear their listeners and null the target's fields.
 */
package com.taltalia.qvfun.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;

public class MainTabActivity_ViewBinding implements Unbinder {
	private MainTabActivity target;

	private View deviceView;
	private View callLogView;
	private View meView;

	@UiThread
	public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with the given description if the id is missing from the layout,
		// and castView checks that the view is a TextView.
		view = Utils.findRequiredView(source, R.id.main_iv_device, "field 'tvDevice' and method 'onClick'");
		target.tvDevice = Utils.castView(view, R.id.main_iv_device, "field 'tvDevice'", TextView.class);
		deviceView = view;
		// The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onClick
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.main_iv_callLog, "field 'tvDiaInfo' and method 'onClick'");
		target.tvDiaInfo = Utils.castView(view, R.id.main_iv_callLog, "field 'tvDiaInfo'", TextView.class);
		callLogView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.main_iv_me, "field 'tvMe' and method 'onClick'");
		target.tvMe = Utils.castView(view, R.id.main_iv_me, "field 'tvMe'", TextView.class);
		meView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		MainTabActivity target = this.target;
		// A second unbind fails because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvDevice = null;
		target.tvDiaInfo = null;
		target.tvMe = null;

		deviceView.setOnClickListener(null);
		deviceView = null;
		callLogView.setOnClickListener(null);
		callLogView = null;
		meView.setOnClickListener(null);
		meView = null;
	}
}
