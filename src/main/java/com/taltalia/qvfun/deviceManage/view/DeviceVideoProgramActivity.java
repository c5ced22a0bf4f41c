/*
 * Edits the recording plan of one device through VideoProgramPresenter. initData passes the
 * DeviceList entry for the deviceId extra to loadVideoProgram, and the presenter answers with
 * showVideoProgram for the mode and showVideoProgramInfos for the per-day periods. The time dialog
 * edits those period objects in place and rebuilds the rows. Nothing reaches the presenter until
 * the title button sends the mode index and the same list to saveVideoProgram.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.VideoProgramContract;
import com.taltalia.qvfun.deviceManage.presenter.VideoProgramPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The recording plan of a device: all day, on alarm, or by a period of each weekday (a row a day,
 * edited in the time dialog). The right title button saves it; the presenter then closes the screen.
 */
public class DeviceVideoProgramActivity extends TitlebarBaseActivity implements VideoProgramContract.VideoProgramView {
    /**
     * An index into this array is the mode number used with the presenter in both directions: 0
     * all day, 1 on alarm, 2 timed.
     */
    private static final int[] MODES = {R.id.rb_24_hour, R.id.rb_alarm, R.id.rb_timing};
    private RadioGroup rgVideoProgram;
    private ListView listview;
    /**
     * The presenter's list, kept by reference: the dialog edits its items and the save sends it
     * back. It is null until showVideoProgramInfos runs.
     */
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;
    /**
     * Backs the adapter, so it is cleared and refilled in place, never replaced.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_video_program;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new VideoProgramPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rgVideoProgram = findViewById(R.id.rg_video_program);
        listview = findViewById(R.id.listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listview.setAdapter(adapter);
        setTitleWithBack(getString(R.string.key_device_manager_video_program), true);
        setRightImageButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked button back to its index. With nothing checked (id -1), no save
                // is sent.
                for (int mode = 0; mode < MODES.length; mode++) {
                    if (MODES[mode] == rgVideoProgram.getCheckedRadioButtonId()) {
                        ((VideoProgramPresenter) getPresenter()).saveVideoProgram(mode, videoProgramInfos);
                    }
                }
            }
        });
    }

    @Override
    public void setListener() {
        rgVideoProgram.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the timed mode shows the day rows.
                listview.setVisibility(checkedId == R.id.rb_timing ? View.VISIBLE : View.GONE);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match list indexes, because one row is built per info in list
                // order.
                showTimeDialog(videoProgramInfos.get(position));
            }
        });
    }

    @Override
    public void initData() {
        ((VideoProgramPresenter) getPresenter()).loadVideoProgram(DeviceList.getDevice(getIntent().getStringExtra("deviceId")));
    }

    @Override
    public void showVideoProgram(int videoProgram) {
        // A value outside 0..2, such as -1, leaves the current check unchanged.
        if (videoProgram >= 0 && videoProgram < MODES.length) {
            rgVideoProgram.check(MODES[videoProgram]);
        }
    }

    @Override
    public void showVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
        String[] weekdays = getResources().getStringArray(R.array.key_weekdays);
        rows.clear();
        for (QvDeviceVideoProgramInfo info : videoProgramInfos) {
            // (day + 6) % 7 shifts the day by one, so day 1 takes weekdays[0] and day 0 takes
            // weekdays[6]. A row reads as the weekday name, two spaces, then times such as "08:00
            // - 18:00".
            rows.add(weekdays[(info.getDay() + 6) % 7] + "  " + info.getStartTime() + " - " + info.getEndTime());
        }
        adapter.notifyDataSetChanged();
    }

    /** Start and end of one day ("HH:mm"); clear sets both to 00:00, which records nothing that day. */
    private void showTimeDialog(final QvDeviceVideoProgramInfo info) {
        // Inflated without a parent; the Dialog with the MyDialog style hosts it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        final TimePicker startPicker = view.findViewById(R.id.tp_start);
        final TimePicker endPicker = view.findViewById(R.id.tp_end);
        for (TimePicker picker : new TimePicker[]{startPicker, endPicker}) {
            picker.setIs24HourView(true);
        }
        // Both times must be "H:m" text with numeric parts, since they are split on the colon and
        // parsed.
        String[] start = info.getStartTime().split(":");
        String[] end = info.getEndTime().split(":");
        startPicker.setCurrentHour(Integer.parseInt(start[0]));
        startPicker.setCurrentMinute(Integer.parseInt(start[1]));
        endPicker.setCurrentHour(Integer.parseInt(end[0]));
        endPicker.setCurrentMinute(Integer.parseInt(end[1]));
        view.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setStartTime("00:00");
                info.setEndTime("00:00");
                showVideoProgramInfos(videoProgramInfos);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // %02d pads to two digits, so hour 7 minute 5 becomes "07:05".
                info.setStartTime(String.format(Locale.US, "%02d:%02d", startPicker.getCurrentHour(), startPicker.getCurrentMinute()));
                info.setEndTime(String.format(Locale.US, "%02d:%02d", endPicker.getCurrentHour(), endPicker.getCurrentMinute()));
                // Redraws the rows from the edited list. The device changes only when the plan is
                // saved.
                showVideoProgramInfos(videoProgramInfos);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
