/*
 * Declares the schedule roles: the presenter collects weekday codes one at a time, returns them as
 * one string, and takes a period either to save for a friend, to save as the device default, or to
 * finish with; the model sends either kind of save and reports to a ResultCallback.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.qvfun.publico.common.callback.ResultCallback;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * MVP contract for a share schedule: weekdays (0 = Sunday .. 6) and one period
 * "HH:mm:ss-HH:mm:ss", of one friend's share or the device default.
 */
public interface SharePeriodContract {
    interface SharePeriodView extends BaseView {
    }

    interface ShareTimeModel extends Model {
        /**
         * Argument order differs between the two saves: periods come before weekdays here but
         * after them in modifyDefaultShareTime.
         */
        void modifyShareTime(String ownerId, String friendId, String deviceId, String periods, String weekdays, ResultCallback callback);

        void modifyDefaultShareTime(String deviceId, String weekdays, String periods, ResultCallback callback);
    }

    interface SharePeriodPresenter extends MvpPresenter {
        void modifySharePeriod(String hostId, String friendId, String deviceId, String period);

        void modifyWeekdays(String deviceId, String period);

        void finishWithPeriod(String deviceId, String periods);

        void removeWeekday(String weekday);

        void addWeekday(String weekday);

        String getWeekdayString();
    }
}
