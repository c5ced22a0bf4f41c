/*
 * Shows a dialog with one wheel per chosen field and, on submit, builds a Calendar from the
 * wheels, shifting the month wheel's 1 to 12 to Calendar's 0 to 11.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taltalia.briton.iot.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the PickerView library's TimePickerView (not served by a registry): a dialog with
 * the library's header (buttons btnCancel and btnSubmit in a RelativeLayout, res/layout/pickerview_time.xml)
 * over one number wheel per shown field (year, month, day, hour, minute, second) with its label.
 * Submit hands the chosen time to the listener. Only the members the app calls are here.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The day wheel always spans 1 to 31 here, where the library's sizes it to the month shown;
     * submit clamps the day to the month's length instead, so 31 in April gives 30.
     */
    private static final int[][] RANGES = {{1970, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Dialog dialog;
    private final View content;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar date = Calendar.getInstance();

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(final Builder builder) {
        dialog = new Dialog(builder.context);
        content = LayoutInflater.from(builder.context).inflate(R.layout.pickerview_time, null);
        ((TextView) content.findViewById(R.id.btnCancel)).setText(builder.cancelText);
        ((TextView) content.findViewById(R.id.btnSubmit)).setText(builder.submitText);
        LinearLayout wheelBar = content.findViewById(R.id.timepicker);
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setMinValue(RANGES[i][0]);
            wheels[i].setMaxValue(RANGES[i][1]);
            wheels[i].setWrapSelectorWheel(builder.cyclic);
            wheelBar.addView(wheels[i]);
            TextView label = new TextView(builder.context);
            label.setText(builder.labels[i]);
            wheelBar.addView(label);
        }
        if (builder.date != null) {
            setDate(builder.date);
        }
        content.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = (Calendar) date.clone();
                chosen.set(Calendar.DAY_OF_MONTH, 1);
                for (int i = 0; i < 6; i++) {
                    if (wheels[i] != null && i != 2) {
                        chosen.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
                    }
                }
                int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                dialog.dismiss();
                builder.listener.onTimeSelect(chosen.getTime(), v);
            }
        });
        dialog.setContentView(content);
    }

    /** The time the wheels show. */
    public void setDate(Calendar calendar) {
        date = (Calendar) calendar.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
    }

    public View findViewById(int id) {
        return content.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private boolean cyclic;
        private String[] labels = {"", "", "", "", "", ""};
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /** The labels here always sit beside their wheel. */
        public Builder isCenterLabel(boolean centerLabel) {
            // The flag is ignored in this stub; in the library, true shows the labels on the
            // selected item only.
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
