package com.taltalia.qvfun.main.contract;

import android.content.Intent;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.qvfun.me.model.EditMode;
import com.taltalia.qvfun.main.AlarmFilter;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.publico.entity.AlarmInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;

import java.util.List;

public interface AlarmContract {
    interface AlarmListView extends MvpPresenter {
        void showAlarmLoading();
        void showAlarmList(List<QvAlarmMsgItem> items);
        void showMessage(String message);
        void showAlarmItem(String mUmid, String alarmId);
        void showSearchCondition(AlarmFilter filter);
        /**
         * The search flag and its filter are passed together.
         */
        void setSearchState(boolean isSearching, AlarmFilter filter);
        void showUnreadCount(int unreadCount);
    }

    interface AlarmDetailView extends BaseView{
        void handleIntent(Intent intent);
        void showAlarm(QvAlarmMsg alarm);
        void showMenuItem(EditMode editMode);
        void showAlarmMessage(String message);
        void showAlarmEmpty();
        void hideAlarmEmpty();
    }

    interface Presenter extends Model {
        void loadAlarms(AlarmFilter filter, AlarmCallback callback);
        /**
         * Searches alarms for one device. currentPage selects the page of results and filter
         * narrows them.
         */
        void searchAlarms(String mUmid, int currentPage, AlarmFilter filter, AlarmCallback callback);
        void loadAlarmsByCid(String mUmid, AlarmCallback callback);
        void deleteAlarms(List<QvAlarmMsgItem> selectItems, AlarmCallback callback);
        void markAlarmsRead(List<QvAlarmMsgItem> selectItems, AlarmCallback callback);
        /**
         * Unlike the callback methods above, this returns an Observable, so the caller picks the
         * threads and holds the subscription.
         */
        Observable<QvSearchMedia> searchMedia(Device device, AlarmInfo alarmInfo);
    }

    /**
     * Loading, searching, deleting and marking read all report back through this single method,
     * one alarm at a time.
     */
    interface AlarmCallback {
        void onAlarmReceived(QvAlarmMsg alarm);
    }
}
