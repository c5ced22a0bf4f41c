/*
 * Presenter for editing a device's summer time rule, by week or by date. setDevice gives the
 * device a default rule that is off when it has none, then works on a Gson copy in summerTime, so
 * edits reach the device only after a successful save. The view picks a field with selectItem: 0
 * to 4 are the start month, week, weekday, hour and minute, 5 to 9 are the same fields for the
 * end, 10 is the start date and any higher item is the end date. selectItem offers a list or a
 * time picker. onOptionSelected or onTimeSelected then writes the choice to the remembered item
 * and redraws through showSummerTime.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import com.google.gson.Gson;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.qvfun.deviceManage.contract.SummerTimeContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.mvp.Model;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

/**
 * Edits a copy of the device's summer time and sends it on save. By week: month 1-12, week 1-5 of
 * the month (5 = the last), weekday 0-6 from Sunday, hour and minute. By date: "yyyy-MM-dd HH:mm".
 */
public class SummerTimePresenter extends BasePresenter<Model, SummerTimeContract.View> implements SummerTimeContract.Presenter {
    /**
     * The same pattern is used to parse a stored date for the picker and to format the picked one,
     * so a date survives the round trip to the minute.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * getMonths returns thirteen entries, so selectItem offers only the first twelve.
     */
    private final String[] months = new DateFormatSymbols(Locale.US).getMonths();
    /**
     * getWeekdays puts Sunday at index 1 through Saturday at 7, with index 0 unused; hence
     * copyOfRange(1, 8) and the "% 7 + 1" in showSummerTime.
     */
    private final String[] weekdays = new DateFormatSymbols(Locale.US).getWeekdays();
    /**
     * Localized week labels; showSummerTime indexes them by week 1 to 5, so the array needs at
     * least five entries.
     */
    private final String[] weeks;
    private Device device;
    private QvDeviceSummerTime summerTime;
    /**
     * The field that the open list or picker edits; set by selectItem and read by onOptionSelected
     * and onTimeSelected.
     */
    private int item;

    public SummerTimePresenter(SummerTimeContract.View view) {
        super(null, view);
        // context is read after super, which makes it available to this constructor.
        weeks = context.getResources().getStringArray(R.array.key_summer_time_weeks);
    }

    /** A device whose summer time has not been read yet gets one that is off, by week. */
    @Override
    public void setDevice(Device device) {
        this.device = device;
        // The default is written to the device itself, so a later setDevice with the same device
        // finds it and copies it.
        if (device.getQvDeviceSummerTime() == null) {
            QvDeviceSummerTime off = new QvDeviceSummerTime();
            off.setType("week");
            off.setStartMonth(1);
            off.setStartWeek(1);
            off.setEndMonth(1);
            off.setEndWeek(1);
            device.setQvDeviceSummerTime(off);
        }
        Gson gson = new Gson();
        // The JSON round trip makes an independent copy. Leaving the screen without saving
        // therefore leaves the device's rule unchanged.
        summerTime = gson.fromJson(gson.toJson(device.getQvDeviceSummerTime()), QvDeviceSummerTime.class);
        showSummerTime();
    }

    @Override
    public void setType(String type) {
        summerTime.setType(type);
    }

    @Override
    public void setEnabled(boolean enabled) {
        summerTime.setEnabled(enabled);
    }

    @Override
    public void selectItem(int item) {
        this.item = item;
        // Item 10 opens the start date; 11 or any higher item opens the end date.
        if (item >= 10) {
            Calendar calendar = Calendar.getInstance();
            try {
                // A null date throws NullPointerException and a malformed one throws
                // ParseException. Both are caught, so the picker starts at the current time.
                calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(item == 10 ? summerTime.getStartDate() : summerTime.getEndDate()));
            } catch (ParseException | NullPointerException e) {
                // no date yet: the picker starts at now
            }
            getView().showTimePicker(calendar);
            return;
        }
        String[] options;
        // item % 5 maps a start item (0-4) and its end item (5-9) to the same list, e.g. 3 and 8
        // both offer hours.
        switch (item % 5) {
            case 0:
                // Drops the thirteenth entry, so row 0 is January and row 11 is December.
                options = Arrays.copyOf(months, 12);
                break;
            case 1:
                options = weeks;
                break;
            case 2:
                // Sunday to Saturday, so the row index equals the stored weekday 0 to 6.
                options = Arrays.copyOfRange(weekdays, 1, 8);
                break;
            case 3:
                // Rows "00" to "23"; the row index is the hour itself.
                options = numbers(24);
                break;
            default:
                options = numbers(60);
                break;
        }
        getView().showOptions(options);
    }

    /** index is the row of the options shown for the selected item. */
    @Override
    public void onOptionSelected(int index) {
        // Items 0 to 4 edit the start of the rule and 5 to 9 edit the end.
        boolean start = item < 5;
        switch (item % 5) {
            case 0:
                // Month is the row plus one. showSummerTime reverses it with (m + 11) % 12: month
                // 12 gives 23 % 12 = 11, which is December.
                if (start) summerTime.setStartMonth(index + 1); else summerTime.setEndMonth(index + 1);
                break;
            case 1:
                // Week is the row plus one, 1 to 5. showSummerTime reverses it with (w + 4) % 5:
                // week 5 gives 9 % 5 = 4, the fifth label.
                if (start) summerTime.setStartWeek(index + 1); else summerTime.setEndWeek(index + 1);
                break;
            case 2:
                // Weekday, hour and minute store the row index unchanged.
                if (start) summerTime.setStartWeekday(index); else summerTime.setEndWeekday(index);
                break;
            case 3:
                if (start) summerTime.setStartHour(index); else summerTime.setEndHour(index);
                break;
            default:
                if (start) summerTime.setStartMinute(index); else summerTime.setEndMinute(index);
                break;
        }
        showSummerTime();
    }

    @Override
    public void onTimeSelected(Date date) {
        // Formatted with the same pattern and locale that selectItem parses with.
        String text = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
        // Same rule as selectItem: 10 is the start date and any other item reaching here is the
        // end date.
        if (item == 10) {
            summerTime.setStartDate(text);
        } else {
            summerTime.setEndDate(text);
        }
        showSummerTime();
    }

    @Override
    public void saveSummerTime() {
        getView().showLoading();
        // The edited copy is sent, not the rule still held by the device.
        disposables.add(QvDeviceCore.getInstance().setDeviceSummerTime(device.parseQvDevice(), summerTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer errCode) {
                        getView().hideLoading();
                        // The copy replaces the device's rule only after the device answers. On
                        // error both stay as they were, so the user can retry with the edits
                        // intact.
                        device.setQvDeviceSummerTime(summerTime);
                        // The enabled flag is also copied into the device's separate summer time
                        // flag.
                        device.setSummerTime(summerTime.isEnabled());
                        getView().showMessage(R.string.saved);
                        getView().getActivity2().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        getView().showMessage(context.getString(R.string.key_general_save_fail) + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void showSummerTime() {
        SummerTimeContract.View view = getView();
        // (m + 11) % 12 turns month 1-12 into index 0-11, e.g. 1 gives 12 % 12 = 0, January. A
        // month of 0 wraps to 11 rather than falling out of range.
        view.setStartMonth(months[(summerTime.getStartMonth() + 11) % 12]);
        view.setStartWeek(weeks[(summerTime.getStartWeek() + 4) % 5]);
        // weekday % 7 + 1 turns 0-6 into index 1-7, e.g. 0 gives Sunday and 6 gives Saturday.
        view.setStartWeekday(weekdays[summerTime.getStartWeekday() % 7 + 1]);
        // Two digits, e.g. 7 becomes "07", matching the labels built by numbers.
        view.setStartHour(String.format(Locale.US, "%02d", summerTime.getStartHour()));
        view.setStartMinute(String.format(Locale.US, "%02d", summerTime.getStartMinute()));
        view.setEndMonth(months[(summerTime.getEndMonth() + 11) % 12]);
        view.setEndWeek(weeks[(summerTime.getEndWeek() + 4) % 5]);
        view.setEndWeekday(weekdays[summerTime.getEndWeekday() % 7 + 1]);
        view.setEndHour(String.format(Locale.US, "%02d", summerTime.getEndHour()));
        view.setEndMinute(String.format(Locale.US, "%02d", summerTime.getEndMinute()));
        // A missing date is shown as an empty field.
        view.setStartDate(summerTime.getStartDate() == null ? "" : summerTime.getStartDate());
        view.setEndDate(summerTime.getEndDate() == null ? "" : summerTime.getEndDate());
    }

    /**
     * Builds labels "00" up to count - 1, so a list row's index equals its value.
     */
    private static String[] numbers(int count) {
        String[] numbers = new String[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = String.format(Locale.US, "%02d", i);
        }
        return numbers;
    }
}
