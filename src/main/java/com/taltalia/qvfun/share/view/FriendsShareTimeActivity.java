/*
 * Edits a share's weekdays and single daily period through SharePeriodPresenter, which holds the
 * chosen weekdays. initData ticks the boxes from the extras and tells the presenter of each ticked
 * day, clicks keep the presenter in step, and save checks both times before choosing one of three
 * saves by the "upload" and "accountId" extras.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.share.contract.SharePeriodContract;
import com.taltalia.qvfun.share.presenter.SharePeriodPresenter;

/**
 * Edits a share's schedule: the weekdays (0 = Sunday .. 6) and one period "HH:mm:ss-HH:mm:ss".
 * Extras "deviceId", "weekdays", "periods"; with "upload" false the choice only goes back to the
 * caller (result 0), with "accountId" it is saved for that friend (result 2), else it is saved as
 * the device's default.
 */
public class FriendsShareTimeActivity extends TitlebarBaseActivity implements SharePeriodContract.SharePeriodView {
    @BindView(R.id.cb_sunday)
    CheckBox cbSunday;
    @BindView(R.id.cb_monday)
    CheckBox cbMonday;
    @BindView(R.id.cb_tuesday)
    CheckBox cbTuesday;
    @BindView(R.id.cb_wednesday)
    CheckBox cbWednesday;
    @BindView(R.id.cb_thursday)
    CheckBox cbThursday;
    @BindView(R.id.cb_friday)
    CheckBox cbFriday;
    @BindView(R.id.cb_saturday)
    CheckBox cbSaturday;
    @BindView(R.id.et_start_time)
    EditText etStartTime;
    @BindView(R.id.et_end_time)
    EditText etEndTime;

    /**
     * Read once in initData and used only by save.
     */
    private String deviceId;
    private String accountId;
    private boolean upload;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_share_time;
    }

    @Override
    public SharePeriodPresenter createPresenter() {
        return new SharePeriodPresenter(this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_share_device_share_time));
        setRightTextButton(getString(R.string.key_my_device_accomplish), getResources().getColor(R.color.main_color),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing "upload" extra counts as true, so only an explicit false returns the choice
        // without saving.
        upload = intent.getBooleanExtra("upload", true);
        deviceId = intent.getStringExtra("deviceId");
        accountId = intent.getStringExtra("accountId");
        String weekdays = intent.getStringExtra("weekdays");
        String periods = intent.getStringExtra("periods");

        // Array position is the weekday code: index 0 is Sunday and 6 Saturday, so this order must
        // match the codes.
        final CheckBox[] boxes = {cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday};
        for (int i = 0; i < boxes.length; i++) {
            // Final so that each box's listener keeps its own day code.
            final String weekday = String.valueOf(i);
            // Wrapping the list in commas matches whole codes only: for "1,3" the text ",1,3,"
            // ticks Monday and Wednesday; a null extra leaves every box clear and the presenter
            // empty.
            if (weekdays != null && ("," + weekdays + ",").contains("," + weekday + ",")) {
                // setChecked fires no click listener, so the presenter is told of the pre-ticked
                // day directly.
                boxes[i].setChecked(true);
                ((SharePeriodPresenter) getPresenter()).addWeekday(weekday);
            }
            boxes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        ((SharePeriodPresenter) getPresenter()).addWeekday(weekday);
                    } else {
                        ((SharePeriodPresenter) getPresenter()).removeWeekday(weekday);
                    }
                }
            });
        }
        // Only a value that splits into exactly two parts is used: "08:00:00-18:00:00" gives start
        // 08:00:00 and end 18:00:00, while an empty, missing or other value falls back to the
        // whole day, 00:00:00 to 23:59:59.
        String[] period = TextUtils.isEmpty(periods) ? new String[0] : periods.split("-");
        etStartTime.setText(period.length == 2 ? period[0] : "00:00:00");
        etEndTime.setText(period.length == 2 ? period[1] : "23:59:59");
    }

    private void save() {
        String start = etStartTime.getText().toString().trim();
        String end = etEndTime.getText().toString().trim();
        // The whole text must be a 24-hour time with seconds, two digits each: "09:30:00" passes,
        // "9:30:00" or "24:00:00" fail.
        String time = "([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d";
        // On any mismatch the format message is shown and nothing is saved or returned.
        if (!start.matches(time) || !end.matches(time)) {
            showMessage(R.string.key_share_device_time_format);
            return;
        }
        // Rebuilt in the same "start-end" form that initData splits.
        String period = start + "-" + end;
        SharePeriodPresenter presenter = (SharePeriodPresenter) getPresenter();
        // "upload" false wins even with an accountId; an empty or missing accountId falls through
        // to the device default.
        if (!upload) {
            presenter.finishWithPeriod(deviceId, period);
        } else if (!TextUtils.isEmpty(accountId)) {
            presenter.modifySharePeriod(AppConfig.getUser().getId(), accountId, deviceId, period);
        } else {
            presenter.modifyWeekdays(deviceId, period);
        }
    }
}
