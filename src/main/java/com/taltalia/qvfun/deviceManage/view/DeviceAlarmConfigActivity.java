/*
 * Motion detection settings screen for one device: switches for detection and its alarm, a
 * six-step sensitivity bar, and a list of alarm programs edited in a bottom dialog. The activity
 * only renders and forwards input; AlarmConfigPresenterImpl, built with an AlarmSettingModel,
 * loads and saves and calls back the show methods. initData must assign device before
 * loadAlarmConfig, since showMotionDetectionOptions reads it. Program edits change
 * alarmProgramList in place and send the whole list to saveAlarmPrograms.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.adapter.AlarmProgramAdapter;
import com.taltalia.qvfun.deviceManage.contract.DeviceAlarmContract;
import com.taltalia.qvfun.deviceManage.model.AlarmSettingModel;
import com.taltalia.qvfun.deviceManage.presenter.AlarmConfigPresenterImpl;
import com.taltalia.qvfun.deviceManage.presenter.AlarmConfigPresenterImpl.SensitivityTouchEvent;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：报警配置页面
 */

public class DeviceAlarmConfigActivity extends TitlebarBaseActivity implements DeviceAlarmContract.AlarmConfigView, MotionDetectionSensitivitySeekbar.ResponseOnTouch {

      /**
       * Replaced in initData by the entry DeviceList returns for the cid of the parcelled device.
       */
      private Device device;
      private AlarmProgramAdapter alarmProgramAdapter;
      /**
       * Times shown in the program dialog: set from the chosen program when it opens, updated by
       * the pickers and read by the confirm button. If the program entry is null, the values from
       * the previous dialog stay.
       */
      private int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0;
      /**
       * The list the presenter last delivered; the dialog edits its entries in place, indexed by
       * row position.
       */
      private List<QvDeviceAlarmProgramInfo> alarmProgramList;

      //移动侦测
      @BindView(R.id.ll_motion_detection)
      LinearLayout llMotionDetection;
      @BindView(R.id.iv_motion_detection)
      ImageView ivMotionDetection;
      //移动侦测报警
      @BindView(R.id.ll_motion_detection_alarm)
      LinearLayout llMotionDetectionAlarm;
      @BindView(R.id.iv_motion_detection_alarm)
      ImageView ivMotionDetectionAlarm;
      //灵敏度
      @BindView(R.id.ll_motion_detection_sensitivity)
      LinearLayout llMotionDetectionSensitivity;
      /**
       * Found by id in initView instead of bound; initData sets its progress, so it must be found
       * by then.
       */
      private MotionDetectionSensitivitySeekbar sensitivitySeekbar;
      //布撤防程序
      @BindView(R.id.ll_motion_detection_alarm_program)
      LinearLayout llMotionDetectionAlarmProgram;
      @BindView(R.id.iv_motion_detection_alarm_program)
      ImageView ivMotionDetectionAlarmProgram;
      @BindView(R.id.listview)
      ListView listview;

      /***************************************************
       * * 继承实现方法 *
       ****************************************************/

      @Override
      public MvpPresenter createPresenter() {
            return createAlarmConfigPresenter();
      }

      /**
       * Every getPresenter() call in this class casts to AlarmConfigPresenter, so this must return
       * that type.
       */
      public DeviceAlarmContract.AlarmConfigPresenter createAlarmConfigPresenter() {
            return new AlarmConfigPresenterImpl(new AlarmSettingModel(), this, this);
      }

      @Override
      public int getLayoutId() {
            return R.layout.activity_device_alarm_config;
      }

      @Override
      public void initView(Bundle savedInstanceState) {
            setTitleText(getString(R.string.key_device_manager_motion_detection));
            sensitivitySeekbar = findViewById(R.id.sensitivitySeekbar);
            // Six labels for positions 0 to 5: 'low' at the first, 'high' at the last and blanks
            // between, so only the two ends are labelled.
            ArrayList<String> data = new ArrayList<>();
            data.add(getString(R.string.key_general_low));
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add(getString(R.string.key_general_high));
            sensitivitySeekbar.initData(data);
            sensitivitySeekbar.setResponseOnTouch(this);
      }

      @Override
      public void initData() {
            // The parcelled device is swapped for the DeviceList entry before anything reads it;
            // the presenter and the show methods then use that entry.
            device = getIntent().getParcelableExtra("device");
            device = DeviceList.getDevice(device.getCid());
            ((DeviceAlarmContract.AlarmConfigPresenter) getPresenter()).loadAlarmConfig(device);
            LogUtils.info("device.getMotionDetectionSensitivity():" + device.getMotionDetectionSensitivity());
            // Example: a stored sensitivity of 1 lands on position 0, the 'low' end of the bar.
            sensitivitySeekbar.setProgress(device.getMotionDetectionSensitivity() - 1);//从0开始记录
            ((DeviceAlarmContract.AlarmConfigPresenter) getPresenter()).queryAlarmPrograms();
      }

      @Override
      public void setListener() {

      }

      @Override
      public void showMotionDetection(boolean enable) {
            // Turning detection on shows the program row; in both cases the list is folded and its
            // arrow reset, so a reload always starts collapsed.
            if (enable) {
                  ivMotionDetection.setImageResource(R.drawable.btn_switch_on);
                  llMotionDetectionAlarmProgram.setVisibility(View.VISIBLE);
            } else {
                  ivMotionDetection.setImageResource(R.drawable.btn_switch_off);
                  llMotionDetectionAlarmProgram.setVisibility(View.GONE);
            }
            ivMotionDetectionAlarmProgram.setImageResource(R.drawable.icon_arrow_rightward);
            listview.setVisibility(View.GONE);
      }

      @Override
      public void showMotionDetectionAlarm(boolean enable) {
            if (enable) {
                  ivMotionDetectionAlarm.setImageResource(R.drawable.btn_switch_on);
            } else {
                  ivMotionDetectionAlarm.setImageResource(R.drawable.btn_switch_off);
            }
      }

      @Override
      public void showMotionDetectionOptions(boolean enable) {
            if (enable) {
                  // Connect mode 1 hides the alarm row even when detection is on.
                  if (device.getConnectMode() == 1) {
                        llMotionDetectionAlarm.setVisibility(View.GONE);
                  } else {
                        llMotionDetectionAlarm.setVisibility(View.VISIBLE);
                  }
                  // A device with no ability record gets no sensitivity row.
                  if (device.getDeviceAbility() != null && device.getDeviceAbility().isSupportMotionDetectionSensitivity()) {
                        llMotionDetectionSensitivity.setVisibility(View.VISIBLE);
                  } else {
                        llMotionDetectionSensitivity.setVisibility(View.GONE);
                  }
            } else {
                  llMotionDetectionAlarm.setVisibility(View.GONE);
                  llMotionDetectionSensitivity.setVisibility(View.GONE);
            }
      }

      @Override
      public void showAlarmPrograms(List<QvDeviceAlarmProgramInfo> alarmPrograms) {
            this.alarmProgramList = alarmPrograms;
            // The adapter and click listener are set only once; later calls just refresh the
            // adapter and reassign the field the dialog reads.
            if (alarmProgramAdapter == null) {
                  alarmProgramAdapter = new AlarmProgramAdapter(this, alarmProgramList);
                  listview.setAdapter(alarmProgramAdapter);
                  listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                              // The row position indexes alarmProgramList and is also written as
                              // the program's day.
                              showAlarmProgramDialog(position);
                        }
                  });
            } else {
                  alarmProgramAdapter.notifyDataSetChanged();
            }
      }

      /**
       * Passes the bar position and the touch event to the presenter unchanged.
       */
      @Override
      public void onTouchResponse(int progress, SensitivityTouchEvent event) {
            ((DeviceAlarmContract.AlarmConfigPresenter) getPresenter()).setSensitivity(progress, event);
      }

      /***************************************************
       * * 类内部方法 *
       ****************************************************/
      @OnClick({R.id.iv_motion_detection, R.id.iv_motion_detection_alarm, R.id.ll_motion_detection_alarm_program})
      public void onClick(View view) {
            switch (view.getId()) {
                  case R.id.iv_motion_detection:
                        ((DeviceAlarmContract.AlarmConfigPresenter) getPresenter()).toggleMotionDetection();
                        break;
                  case R.id.iv_motion_detection_alarm:
                        ((DeviceAlarmContract.AlarmConfigPresenter) getPresenter()).toggleMotionDetectionAlarm();
                        break;
                  case R.id.ll_motion_detection_alarm_program:
                        // The program row folds or unfolds the list; the arrow points down while
                        // it is open.
                        if (listview.isShown()) {
                              ivMotionDetectionAlarmProgram.setImageResource(R.drawable.icon_arrow_rightward);
                              listview.setVisibility(View.GONE);
                        } else {
                              ivMotionDetectionAlarmProgram.setImageResource(R.drawable.icon_arrow_downward);
                              listview.setVisibility(View.VISIBLE);
                        }
                        break;
            }
      }

      public void showAlarmProgramDialog(final int position) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
            final Dialog dialog = new Dialog(this, R.style.MyDialog);

            dialog.setContentView(view);

            // position must be a valid index into alarmProgramList; a null entry leaves the
            // pickers on the previous times.
            QvDeviceAlarmProgramInfo alarmProgramInfo = alarmProgramList.get(position);

            if (alarmProgramInfo != null) {
                  String startTime = alarmProgramInfo.getStartTime();
                  startHour = Integer.parseInt(startTime.split(":")[0]);
                  startMinute = Integer.parseInt(startTime.split(":")[1]);

                  String endTime = alarmProgramInfo.getEndTime();
                  endHour = Integer.parseInt(endTime.split(":")[0]);
                  endMinute = Integer.parseInt(endTime.split(":")[1]);
            }

            Locale.setDefault(Locale.US);

            //开始时间
            TimePicker start_tp = view.findViewById(R.id.tp_start);

            // The pickers start from the shared fields and write every change back to them, so
            // confirm reads the last picked values.
            start_tp.setCurrentHour(startHour);
            start_tp.setCurrentMinute(startMinute);//设置默认小时、默认分钟
            start_tp.setIs24HourView(true);//是否为24小时制式，false为上下午
            start_tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                  @Override
                  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        startHour = hourOfDay;
                        startMinute = minute;
                  }
            });

            //结束时间
            TimePicker end_tp = view.findViewById(R.id.tp_end);
            end_tp.setCurrentHour(endHour);
            end_tp.setCurrentMinute(endMinute);//设置默认小时、默认分钟
            end_tp.setIs24HourView(true);//是否为24小时制式，false为上下午
            end_tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                  @Override
                  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        endHour = hourOfDay;

                        endMinute = minute;


                  }
            });

            TextView tv_clear = view.findViewById(R.id.tv_clear);
            // Clear keeps the program enabled but sets both times to 00:00:00 and saves the whole
            // list at once.
            tv_clear.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        QvDeviceAlarmProgramInfo alarmProgramInfo = alarmProgramList.get(position);
                        if (alarmProgramInfo != null) {
                              alarmProgramInfo.setEnabled(true);
                              alarmProgramInfo.setDay(position);
                              alarmProgramInfo.setStartTime(String.format(Locale.US, "%02d:%02d:%02d", 0, 0, 0));
                              alarmProgramInfo.setEndTime(String.format(Locale.US, "%02d:%02d:%02d", 0, 0, 0));
                              ((DeviceAlarmContract.AlarmConfigPresenter) getPresenter()).saveAlarmPrograms(alarmProgramList);
                        }
                        alarmProgramAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                  }
            });
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {


                        QvDeviceAlarmProgramInfo alarmProgramInfo = alarmProgramList.get(position);
                        // A null slot gets a new program object, which set() below puts into the
                        // list.
                        if (alarmProgramInfo == null) {
                              alarmProgramInfo = new QvDeviceAlarmProgramInfo();
                        }

                        alarmProgramInfo.setEnabled(true);
                        alarmProgramInfo.setDay(position);
                        // Example: hour 7 and minute 5 give "07:05:00"; seconds are always 00
                        // here.
                        alarmProgramInfo.setStartTime(String.format(Locale.US, "%02d", startHour) + ":" + String.format(Locale.US, "%02d", startMinute) + ":00");
                        String endTime = String.format(Locale.US, "%02d", endHour) + ":" + String.format(Locale.US, "%02d", endMinute) + ":00";
                        // An end of 23:59 is widened to 23:59:59 so the program reaches the last
                        // second of the day, which minute pickers cannot select.
                        if (endTime.equals("23:59:00")) {
                              endTime = "23:59:59";
                        }
                        alarmProgramInfo.setEndTime(endTime);
                        alarmProgramList.set(position, alarmProgramInfo);
                        ((DeviceAlarmContract.AlarmConfigPresenter) getPresenter()).saveAlarmPrograms(alarmProgramList);
                        dialog.dismiss();
                        alarmProgramAdapter.notifyDataSetChanged();
                  }
            });

            // Anchors the dialog at the bottom with the bottom-dialog animation; the width is
            // stretched only after show().
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.show();

            setDialogFullWidth(dialog);
      }

      /**
       * Sets the dialog window's width to the full display width and leaves its height as it was.
       */
      public void setDialogFullWidth(Dialog dialog) {
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

            p.width = d.getWidth(); // 宽度设置为屏幕的宽度

            dialog.getWindow().setAttributes(p); // 设置生效

      }

}
