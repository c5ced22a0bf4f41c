/*
 * Keeps an ordered list of weekday values from the view and joins it into a comma string. That
 * string is sent with a period, either for one friend's share or as a device default, or it is
 * returned to the caller without a request. An empty selection becomes all seven days, 0 to 6.
 * Each save takes the string before its request, so the value returned matches the one sent.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.Context;
import android.content.Intent;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.taltalia.qvfun.share.contract.SharePeriodContract;
import com.taltalia.qvfun.share.model.ShareTimeRemote;

import java.util.ArrayList;
import java.util.List;

public class SharePeriodPresenter extends BasePresenter<ShareTimeRemote, SharePeriodContract.SharePeriodView> implements SharePeriodContract.SharePeriodPresenter {

    private Context context;
    /**
     * Keeps the order of addWeekday calls and allows duplicates; removeWeekday drops only the
     * first match.
     */
    private List<String> weekdays;

    public SharePeriodPresenter(Context context, SharePeriodContract.SharePeriodView view) {
        super(new ShareTimeRemote(), view);
        weekdays = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void modifySharePeriod(String hostId, String friendId, String deviceId, final String period) {
        final String weekdaysStr = getWeekdayString();
        getView().showLoading();
        // Here the period comes before the weekday string, the reverse of the
        // modifyDefaultShareTime call below.
        getModel().modifyShareTime(hostId, friendId, deviceId, period, weekdaysStr, new ResultCallback() {

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_me_modify_success));
                    Intent intent = new Intent();
                    intent.putExtra("weekdays", weekdaysStr);
                    intent.putExtra("periods", period);
                    // The caller receives both the weekday string and the period, under "weekdays"
                    // and "periods".
                    getView().getActivity2().setResult(2, intent);
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_share_device_fail_to_modify_permissions));
                }
            }
        });
    }

    @Override
    public void modifyWeekdays(String deviceId, String period) {
        final String weekdaysStr = getWeekdayString();
        getView().showLoading();
        // On success no result intent is set; the activity only finishes.
        getModel().modifyDefaultShareTime(deviceId, weekdaysStr, period, new ResultCallback() {

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_me_modify_success));
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_share_device_fail_to_modify_permissions));
                }
            }
        });
    }

    @Override
    public void finishWithPeriod(String deviceId, String periods) {
        // Returns the current choice and the device id without contacting the server.
        Intent intent = new Intent();
        intent.putExtra("weekdays", getWeekdayString());
        intent.putExtra("periods", periods);
        intent.putExtra("deviceId", deviceId);
        getView().getActivity2().setResult(0, intent);
        getView().getActivity2().finish();
    }

    @Override
    public void removeWeekday(String weekday) {
        weekdays.remove(weekday);
    }

    @Override
    public void addWeekday(String weekday) {
        weekdays.add(weekday);
    }

    @Override
    public String getWeekdayString() {
        String weekdayStr = "";
        for (String weekday : weekdays) {
            // Each value is prefixed with a comma and the first character is then dropped:
            // ["1","3"] gives ",1,3" and then "1,3".
            weekdayStr += "," + weekday;
        }
        if (weekdayStr.length() > 0) {
            weekdayStr = weekdayStr.substring(1, weekdayStr.length());
        } else {
            // No selection means every day, so an empty weekday string is never sent or returned.
            weekdayStr = "0,1,2,3,4,5,6";
        }
        LogUtils.errorWithTag("qqqqqqqqqq", weekdayStr);
        return weekdayStr;
    }
}
