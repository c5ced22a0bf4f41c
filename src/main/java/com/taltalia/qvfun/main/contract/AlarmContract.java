/*
 * Defines the MVP contract for the alarm list. The presenter takes user actions: editing,
 * deleting, binding a device, paging and opening an alarm. The view renders alarms, edit mode,
 * device-password prompts and the empty state. The model runs the searches, deletions and
 * read-marking, and reports each result through AlarmCallback with a QvAlarmMsg. Only searchMedia
 * works differently, returning an RxJava Observable for a device and alarm.
 */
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
    interface AlarmPresenter extends MvpPresenter {
        void toggleEditMode();
        void deleteAlarms(List<QvAlarmMsgItem> items);
        void removeAlarm(String alarmId);
        void bindDevice(String cid, String authCode);
        void deleteAllAlarms(AlarmFilter filter);
        /**
         * isRefresh starts again from the first page; else the next page is loaded.
         */
        void loadAlarms(boolean isRefresh, AlarmFilter filter);
        void openAlarm(int position);
    }

    /**
     * The view's outputs mirror the presenter's actions: askDevicePassword takes a cid, as
     * bindDevice does, and stopRefresh ends a pull-to-refresh started through loadAlarms.
     */
    interface AlarmView extends BaseView{
        void openAlarmVideo(Intent intent);
        void showAlarm(QvAlarmMsg alarm);
        void showEditMode(EditMode editMode);
        void askDevicePassword(String cid);
        void showAlarmEmpty();
        void stopRefresh();
    }

    interface AlarmModel extends Model {
        void deleteAllAlarms(AlarmFilter filter, AlarmCallback callback);
        /**
         * Loads the page of alarms under filter after maxId; currentPage 0 starts the list
         * anew.
         */
        void searchAlarms(String maxId, int currentPage, AlarmFilter filter, AlarmCallback callback);
        void removeAlarm(String alarmId, AlarmCallback callback);
        void deleteAlarms(List<QvAlarmMsgItem> selectItems, AlarmCallback callback);
        void markAlarmsRead(List<QvAlarmMsgItem> selectItems, AlarmCallback callback);
        Observable<QvSearchMedia> searchMedia(Device device, AlarmInfo alarmInfo);
    }

    /**
     * This is the single result path for the model. Every model operation except searchMedia takes
     * one of these and answers with a whole QvAlarmMsg.
     */
    interface AlarmCallback {
        void onAlarmReceived(QvAlarmMsg alarm);
    }
}
