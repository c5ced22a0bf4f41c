/*
 * Shows one list row for each entry of the given list on the system's two-line layout. The day
 * name comes from the row's position and the period from the entry itself.
 */
package com.taltalia.qvfun.deviceManage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

/** The alarm schedule, one row a weekday (position = day 0, Monday, to 6): its name and its period. */
public class AlarmProgramAdapter extends BaseAdapter {
    private final Context context;
    private final List<QvDeviceAlarmProgramInfo> alarmPrograms;
    private final String[] weekdays;

    public AlarmProgramAdapter(Context context, List<QvDeviceAlarmProgramInfo> alarmPrograms) {
        this.context = context;
        this.alarmPrograms = alarmPrograms;
        // Day names are loaded once and then indexed by position modulo 7, so a row at position 8
        // shows weekdays[1].
        this.weekdays = context.getResources().getStringArray(R.array.key_weekdays);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return alarmPrograms == null ? 0 : alarmPrograms.size();
    }

    @Override
    public QvDeviceAlarmProgramInfo getItem(int position) {
        return alarmPrograms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; no stable ids are declared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, and both texts are set again below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A null or disabled entry shows the "none" text. Otherwise the first five characters of
        // each time show, so "08:30:00" to "17:45:00" reads "08:30 - 17:45". A time shorter than
        // five characters makes substring throw.
        QvDeviceAlarmProgramInfo program = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(weekdays[position % 7]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(program == null || !program.isEnabled()
                ? context.getString(R.string.key_device_manager_alarm_program_none)
                : program.getStartTime().substring(0, 5) + " - " + program.getEndTime().substring(0, 5));
        return convertView;
    }
}
