/*
 * Shows one device's IP settings, where the user picks automatic or manual setup and edits IP,
 * subnet mask and gateway. initData finds the device from the "device" intent extra, hands it to
 * the presenter, and asks the presenter to query the current settings. The presenter fills the
 * screen through setIp, setSubmask, setGateway and setAutoMode. When the user saves, the presenter
 * reads the text back through the matching getters. The radio group turns the three text fields on
 * only in manual mode, and the right title button saves with a flag for the chosen mode.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.KeyboardUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.StaticIpContract;
import com.taltalia.qvfun.deviceManage.presenter.StaticIpPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

public class DeviceSetStaticIpActivity
		extends TitlebarBaseActivity
		implements StaticIpContract.View {


	@BindView(R.id.rb_auto_set)
	RadioButton rbAutoSet;
	@BindView(R.id.rb_manual_set)
	RadioButton rbManualSet;
	@BindView(R.id.rg)
	RadioGroup rg;
	@BindView(R.id.tv_ip)
	TextView tvIp;
	@BindView(R.id.tv_submask)
	TextView tvSubmask;
	@BindView(R.id.tv_gateway)
	TextView tvGateway;
	@BindView(R.id.et_ip)
	EditText etIp;
	@BindView(R.id.et_submask)
	EditText etSubmask;
	@BindView(R.id.et_gateway)
	EditText etGateway;

	/**
	 * Set once in initData and handed to the presenter; it is only read there.
	 */
	private Device device;//设备

	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	public StaticIpContract.Presenter newPresenter() {
		return new StaticIpPresenter(this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Hiding the soft keyboard first keeps it from staying open after this screen finishes.
		setTitleWithLeftButton(getString(R.string.key_device_manager_ip_config), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftInput(DeviceSetStaticIpActivity.this);
				finish();
			}
		});
		setRightImageButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftInput(DeviceSetStaticIpActivity.this);
				// If neither radio button is checked, getCheckedRadioButtonId returns -1 and
				// nothing is saved.
				if (rg.getCheckedRadioButtonId() == R.id.rb_auto_set) {//自动获取
					((StaticIpContract.Presenter) getPresenter()).saveIpConfig(true);
				} else if (rg.getCheckedRadioButtonId() == R.id.rb_manual_set) {//手动设置
					((StaticIpContract.Presenter) getPresenter()).saveIpConfig(false);
				}
			}
		});
	}

	@Override
	public void setListener() {
		//事件监听
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// Only the enabled state changes. Any text stays in place, so getIp and the other
				// getters still return it in auto mode.
				if (checkedId == R.id.rb_auto_set) {
					etIp.setEnabled(false);
					etSubmask.setEnabled(false);
					etGateway.setEnabled(false);
				} else if (checkedId == R.id.rb_manual_set) {
					etIp.setEnabled(true);
					etSubmask.setEnabled(true);
					etGateway.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void initData() {
		//加载数据
		device = DeviceList.getDevice(getIntent().getStringExtra("device"));
		// If the id is missing or unknown, the screen closes before the presenter gets a null
		// device or starts a query.
		if (device == null) {
			finish();
			return;
		}
		((StaticIpContract.Presenter) getPresenter()).setDevice(device);
		((StaticIpContract.Presenter) getPresenter()).queryIpConfig();
	}

	@Override
	public String getIp() {
		// Returns the raw text without trimming or checking; any format checks are left to the
		// caller.
		return etIp.getText().toString();
	}

	@Override
	public void setIp(String s) {
		etIp.setText(s);
	}

	@Override
	public String getSubmask() {
		return etSubmask.getText().toString();
	}

	@Override
	public void setSubmask(String s) {
		etSubmask.setText(s);
	}

	@Override
	public String getGateway() {
		return etGateway.getText().toString();
	}

	@Override
	public void setGateway(String s) {
		etGateway.setText(s);
	}

	@Override
	public void setAutoMode(boolean auto) {
		// Checking a button inside the RadioGroup also fires the group's listener from
		// setListener, so this call updates the text fields' enabled state too.
		if (auto) {
			rbAutoSet.setChecked(true);
			rbManualSet.setChecked(false);
		} else {
			rbAutoSet.setChecked(false);
			rbManualSet.setChecked(true);
		}
	}

	@Override
	public int getLayoutId() {
		// This layout must contain every id bound by the matching ViewBinding class.
		return R.layout.activity_device_set_static_ip;
	}

}
