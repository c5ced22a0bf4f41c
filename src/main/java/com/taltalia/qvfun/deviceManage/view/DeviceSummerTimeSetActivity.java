/*
 * Edits a device's daylight-saving setting: whether it is on, and its start and end. The start and
 * end are given either as month, week, weekday, hour and minute ("week" type) or as a full date
 * ("date" type). initData finds the device from the "deviceId" extra, gives it to the presenter,
 * and sets the radio buttons, visible rows and checkbox from the stored summer-time data. A tap on
 * a field sends a numeric item code to the presenter, which answers with showOptions or
 * showTimePicker. The choice goes back through onOptionSelected or onTimeSelected, and the
 * presenter writes display text through the setters. Type and on/off changes reach the presenter
 * through the listeners in setListener.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.SummerTimeContract;
import com.taltalia.qvfun.deviceManage.presenter.SummerTimePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeviceSummerTimeSetActivity extends TitlebarBaseActivity implements SummerTimeContract.View {
	@BindView(R.id.cb_summer_time)
	CheckBox cbSummerTime;
	@BindView(R.id.rb_week)
	RadioButton rbWeek;
	@BindView(R.id.rb_date)
	RadioButton rbDate;
	@BindView(R.id.rg)
	RadioGroup rg;
	@BindView(R.id.tv_start_month)
	TextView tvStartMonth;
	@BindView(R.id.tv_start_week)
	TextView tvStartWeek;
	@BindView(R.id.tv_start_weekday)
	TextView tvStartWeekday;
	@BindView(R.id.tv_start_hour)
	TextView tvStartHour;
	@BindView(R.id.tv_start_minute)
	TextView tvStartMinute;
	@BindView(R.id.tv_end_month)
	TextView tvEndMonth;
	@BindView(R.id.tv_end_week)
	TextView tvEndWeek;
	@BindView(R.id.tv_end_weekday)
	TextView tvEndWeekday;
	@BindView(R.id.tv_end_hour)
	TextView tvEndHour;
	@BindView(R.id.tv_end_minute)
	TextView tvEndMinute;
	@BindView(R.id.rl_week_start)
	LinearLayout rlWeekStart;
	@BindView(R.id.rl_week_end)
	LinearLayout rlWeekEnd;
	@BindView(R.id.tv_start_date)
	TextView tvStartDate;
	@BindView(R.id.rl_date_start)
	LinearLayout rlDateStart;
	@BindView(R.id.tv_end_date)
	TextView tvEndDate;
	@BindView(R.id.rl_date_end)
	LinearLayout rlDateEnd;

	/**
	 * Found from the intent extra in initData and passed to the presenter.
	 */
	private Device device;
	/**
	 * Replaced each time showTimePicker runs, so it refers only to the latest picker.
	 */
	private TimePickerView timePicker;

	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	public SummerTimeContract.Presenter newPresenter() {
		return new SummerTimePresenter(this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleWithBack(getString(R.string.key_device_manager_summer_time), true);
		// Saving reads nothing from the views. Every value must already have reached the presenter
		// through the listeners and selection callbacks.
		setRightImageButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SummerTimeContract.Presenter) getPresenter()).saveSummerTime();
			}
		});
	}

	@Override
	public void setListener() {
		//事件监听
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// These type strings must match the "date" check in initData. Any type other than
				// "date" is shown as week mode.
				if (checkedId == R.id.rb_week) {
					((SummerTimeContract.Presenter) getPresenter()).setType("week");
					// These visibility rules are repeated in initData, so both places must stay in
					// step.
					rlWeekStart.setVisibility(View.VISIBLE);
					rlWeekEnd.setVisibility(View.VISIBLE);
					rlDateStart.setVisibility(View.GONE);
					rlDateEnd.setVisibility(View.GONE);
				} else if (checkedId == R.id.rb_date) {
					((SummerTimeContract.Presenter) getPresenter()).setType("date");
					rlWeekStart.setVisibility(View.GONE);
					rlWeekEnd.setVisibility(View.GONE);
					rlDateStart.setVisibility(View.VISIBLE);
					rlDateEnd.setVisibility(View.VISIBLE);
				}
			}
		});
		//是否启用夏令时
		cbSummerTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Fires only when the checked state changes. If it is registered before initData, the
			// setChecked call there also sends the loaded value back to the presenter.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((SummerTimeContract.Presenter) getPresenter()).setEnabled(isChecked);
			}
		});
	}

	@Override
	public void initData() {
		//加载数据
		device = DeviceList.getDevice(getIntent().getStringExtra("deviceId"));
		((SummerTimeContract.Presenter) getPresenter()).setDevice(device);
		// The extra must name a known device whose summer-time data and type are non-null, because
		// each of them is dereferenced here.
		QvDeviceSummerTime qvDeviceSummerTime = device.getQvDeviceSummerTime();
		// The match is exact and case-sensitive. For example, "Date" or an empty type falls into
		// the week branch.
		if (qvDeviceSummerTime.getType().equals("date")) {//按日期
			rlWeekStart.setVisibility(View.GONE);
			rlWeekEnd.setVisibility(View.GONE);
			rlDateStart.setVisibility(View.VISIBLE);
			rlDateEnd.setVisibility(View.VISIBLE);
			// If the group's listener is already registered, this also fires it. The listener
			// repeats the visibility change and calls setType("date") on the presenter.
			rbDate.setChecked(true);
		} else {//按星期
			rlWeekStart.setVisibility(View.VISIBLE);
			rlWeekEnd.setVisibility(View.VISIBLE);
			rlDateStart.setVisibility(View.GONE);
			rlDateEnd.setVisibility(View.GONE);
			rbWeek.setChecked(true);
		}
		//是否启用夏令时
		cbSummerTime.setChecked(qvDeviceSummerTime.isEnabled());
	}

	@OnClick({R.id.tv_start_date, R.id.tv_end_date, R.id.tv_start_weekday, R.id.tv_start_week,
			R.id.tv_end_weekday, R.id.tv_end_week, R.id.tv_start_month, R.id.tv_end_month,
			R.id.tv_start_hour, R.id.tv_start_minute, R.id.tv_end_hour, R.id.tv_end_minute})
	public void onViewClicked(View view) {
		// Item codes are 0–4 for start month, week, weekday, hour and minute, and 5–9 for the same
		// end fields. Codes 10 and 11 are the start and end date. The presenter must use the same
		// numbering.
		switch (view.getId()) {
			case R.id.tv_start_date://开始时间，按日期
				((SummerTimeContract.Presenter) getPresenter()).selectItem(10);
				break;
			case R.id.tv_end_date://结束时间，按日期
				((SummerTimeContract.Presenter) getPresenter()).selectItem(11);
				break;
			case R.id.tv_start_month://开始时间（月）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(0);
				break;
			case R.id.tv_start_week://开始时间（第几周）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(1);
				break;
			case R.id.tv_start_weekday://开始时间（星期）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(2);
				break;
			case R.id.tv_start_hour://开始时间（时）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(3);
				break;
			case R.id.tv_start_minute://开始时间（分）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(4);
				break;
			case R.id.tv_end_month://结束时间（月）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(5);
				break;
			case R.id.tv_end_week://结束时间（第几周）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(6);
				break;
			case R.id.tv_end_weekday://结束时间（星期）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(7);
				break;
			case R.id.tv_end_hour://结束时间（时）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(8);
				break;
			case R.id.tv_end_minute://结束时间（分）
				((SummerTimeContract.Presenter) getPresenter()).selectItem(9);
				break;
		}
	}

	@Override
	public void showOptions(String[] options) {
		// which is the tapped row's index in options. It goes to the presenter unchanged, so the
		// presenter must map it against the same array it passed in.
		new AlertDialog.Builder(this).setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((SummerTimeContract.Presenter) getPresenter()).onOptionSelected(which);
				dialog.dismiss();
			}
		}).create()
		.show();
	}

	@Override
	public void showTimePicker(Calendar calendar) {
		// This sets the default locale for the whole process to US. The change lasts after the
		// picker closes and affects every later formatting call that uses the default locale.
		Locale.setDefault(Locale.US);
		// Only the confirm path reports back. A cancelled picker sends nothing to the presenter.
		timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				((SummerTimeContract.Presenter) getPresenter()).onTimeSelected(date);
			}
		})
		.setCancelText(getString(R.string.key_general_cancel))//取消按钮文字
		.setSubmitText(getString(R.string.key_video_schedule_confirm))//确认按钮文字
		.isCenterLabel(true)
		.isCyclic(true)//是否循环滚动
		.setLabel("-", "-", "-", "", "", "")
		.setType(new boolean[]{true, true, true, true, true, false})//显示“年月日时分”
		.setDate(calendar)
		.build();
		// Cancel is pinned to the end and confirm to the start. The new LayoutParams replace any
		// rules from the picker's own layout, and the layout must contain both ids.
		Button btnCancel = (Button) timePicker.findViewById(R.id.btnCancel);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
		btnCancel.setLayoutParams(layoutParams1);

		Button btnSubmit = (Button) timePicker.findViewById(R.id.btnSubmit);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
		btnSubmit.setLayoutParams(layoutParams2);
		timePicker.show();
	}

	/**
	 * Each setter only shows text already formatted by the presenter. Nothing is parsed or checked
	 * here.
	 */
	@Override
	public void setStartMonth(String month) {
		tvStartMonth.setText(month);
	}

	@Override
	public void setStartWeek(String week) {
		tvStartWeek.setText(week);
	}

	@Override
	public void setStartWeekday(String weekday) {
		tvStartWeekday.setText(weekday);
	}

	@Override
	public void setStartHour(String hour) {
		tvStartHour.setText(hour);
	}

	@Override
	public void setStartMinute(String minute) {
		tvStartMinute.setText(minute);
	}

	@Override
	public void setEndMonth(String month) {
		tvEndMonth.setText(month);
	}

	@Override
	public void setEndWeek(String week) {
		tvEndWeek.setText(week);
	}

	@Override
	public void setEndWeekday(String weekday) {
		tvEndWeekday.setText(weekday);
	}

	@Override
	public void setEndHour(String hour) {
		tvEndHour.setText(hour);
	}

	@Override
	public void setEndMinute(String minute) {
		tvEndMinute.setText(minute);
	}

	@Override
	public void setStartDate(String date) {
		tvStartDate.setText(date);
	}

	@Override
	public void setEndDate(String date) {
		tvEndDate.setText(date);
	}

	@Override
	public int getLayoutId() {
		// This layout must contain every id used by @BindView and @OnClick in this class.
		return R.layout.activity_device_summer_time_set;
	}

}
