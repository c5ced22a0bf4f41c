/*
 * The view receives every rule field as a display string: five setters for the start, five for the
 * end, and two for dates. Its pickers are showOptions with a String array and showTimePicker with
 * a Calendar. The presenter takes answers back through onOptionSelected as an int and
 * onTimeSelected as a Date. setType and setEnabled set the rule's kind and on state before
 * saveSummerTime.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.util.Calendar;
import java.util.Date;

/** A device's summer time (DeviceSummerTimeSetActivity, SummerTimePresenter). */
public interface SummerTimeContract {

    interface Presenter extends MvpPresenter {
        void setDevice(Device device);

        /** "week" or "date". */
        void setType(String type);

        void setEnabled(boolean enabled);

        /** 0-4 start month, week, weekday, hour, minute; 5-9 the same for the end; 10, 11 start, end date. */
        void selectItem(int item);

        void onOptionSelected(int index);

        void onTimeSelected(Date date);

        void saveSummerTime();
    }

    interface View extends BaseView {
        void showOptions(String[] options);

        void showTimePicker(Calendar calendar);

        void setStartMonth(String month);

        void setStartWeek(String week);

        void setStartWeekday(String weekday);

        void setStartHour(String hour);

        void setStartMinute(String minute);

        void setEndMonth(String month);

        void setEndWeek(String week);

        void setEndWeekday(String weekday);

        void setEndHour(String hour);

        void setEndMinute(String minute);

        void setStartDate(String date);

        void setEndDate(String date);
    }
}
