/*
 * Builds the list once in initView: each raw offset the phone knows is collected in minutes,
 * sorted and de-duplicated, formatted as text, then shown as a single-choice list whose tap ends
 * the screen with an OK result.
 */
package com.taltalia.qvfun.publico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Picks a time zone in the cameras' form "GMT+08:00": the offsets of the zones the phone knows,
 * with the one given as the "time_zone" extra checked. A tap returns it under the same key.
 */
public class TimezoneSelectActivity extends TitlebarBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_timezone_select;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_add_device_time_zone_select));
        // A TreeSet keeps each offset once, in ascending order, since many zone ids share an
        // offset; getRawOffset leaves daylight saving out.
        TreeSet<Integer> offsets = new TreeSet<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // Milliseconds to whole minutes, e.g. 19800000 / 60000 = 330.
            offsets.add(TimeZone.getTimeZone(id).getRawOffset() / 60000);
        }
        final List<String> zones = new ArrayList<>();
        for (int minutes : offsets) {
            int abs = Math.abs(minutes);
            // The sign is written apart from the absolute value, so -210 gives "GMT-03:30" and 0
            // gives "GMT+00:00".
            zones.add(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", abs / 60, abs % 60));
        }
        ListView list = findViewById(R.id.lv_time_zone);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, zones));
        // indexOf gives -1 when the extra is absent or matches no entry, and then no row is
        // checked.
        int current = zones.indexOf(getIntent().getStringExtra("time_zone"));
        if (current >= 0) {
            list.setItemChecked(current, true);
            list.setSelection(current);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("time_zone", zones.get(position)));
                finish();
            }
        });
    }
}
