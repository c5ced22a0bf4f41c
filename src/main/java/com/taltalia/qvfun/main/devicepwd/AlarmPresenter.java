/*
 * Presents the alarm message list. It pages alarms through the model, toggles an edit mode,
 * deletes or removes alarms, and turns a tapped alarm into a playback screen. A tap marks the item
 * read and finds the matching device in the shared DeviceList.mList by cid. It then either asks
 * the view for a password, or searches the device's media on an I/O thread and hands a playback
 * Intent to the view. Each model reply that carries a page replaces currentAlarms, so a position
 * passed to openAlarm refers to whatever list was shown last. bindDevice copies the credentials a
 * server bind returns onto the local device record.
 */
package com.taltalia.qvfun.main.devicepwd;

import android.content.Context;
import android.content.Intent;

import com.taltalia.briton.iot.R;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.main.AlarmFilter;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.main.model.AlarmModel;
import com.taltalia.qvfun.me.model.EditMode;
import com.taltalia.qvfun.playback.view.AlarmVideoPlaybackActivity;
import com.taltalia.qvfun.publico.entity.AlarmInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * maxId and pageIndex form the paging cursor passed to searchAlarms. currentAlarms holds the last
 * page received, and openAlarm indexes into it.
 */
public class AlarmPresenter extends com.velvelix.mvpart.mvp.BasePresenter<AlarmContract.AlarmModel, AlarmContract.AlarmView> implements AlarmContract.AlarmPresenter {
    /**
     * Starts in Normal and is changed only by toggleEditMode.
     */
    private EditMode listMode = EditMode.Normal;
    private AlarmFilter filter;
    /**
     * Used for string lookups and as the context of the playback Intent built in openAlarm.
     */
    private Context context;
    private String maxId = "0";
    private QvAlarmMsg currentAlarms;
    private int pageIndex = 0;

    public AlarmPresenter(Context context, AlarmModel model, AlarmContract.AlarmView view) {
        super(model, view);
        this.context = context;
    }

    @Override
    public void loadAlarms(boolean isRefresh, AlarmFilter filter) {
        this.filter = filter;
        // A refresh resets the cursor so the request asks for the first page. Otherwise the
        // request continues from the cursor left by the last non-null page. Example: a refresh
        // sends maxId "0" and pageIndex 0. A non-null reply then sets maxId to the reply's
        // getMaxId() and pageIndex to 1, and the next non-refresh call sends those values.
        if(isRefresh){
            maxId = "0";
            pageIndex = 0;
        }
        getView().showLoading();
        getModel().searchAlarms(maxId, pageIndex, filter, new AlarmContract.AlarmCallback() {
            @Override
            public void onAlarmReceived(QvAlarmMsg alarms) {
                if (getView() == null) return;
                // A null reply leaves the cursor and currentAlarms unchanged, yet the view still
                // gets showAlarm(null) and stops its loading and refresh indicators.
                if (alarms != null) {
                    currentAlarms = alarms;
                    maxId = alarms.getMaxId();
                    pageIndex ++;
                }
                getView().hideLoading();
                getView().showAlarm(alarms);
                getView().stopRefresh();
            }
        });
    }

    @Override
    public void toggleEditMode() {
        // Two calls in a row return to the starting mode, and the view is told the new mode each
        // time.
        if (listMode == EditMode.Normal) {
            listMode = EditMode.Edit;
        } else {
            listMode = EditMode.Normal;
        }
        getView().showEditMode(listMode);
    }

    @Override
    public void openAlarm(final int position) {
        final AlarmInfo alarmInfo = new AlarmInfo();
        // When the current page has no list, only a log line is written and nothing is opened.
        if (currentAlarms.getList() != null) {
            // The item is captured here, so the steps below use this item even if the read
            // callback replaces currentAlarms before they finish.
            final QvAlarmMsgItem qvAlarmMsgItem = (QvAlarmMsgItem) currentAlarms.getList().get(position);
            final List<QvAlarmMsgItem> alarmMsgItems = new ArrayList<>();
            alarmMsgItems.add(qvAlarmMsgItem);
            com.velvelix.mvpart.util.LogUtils.info("ready to read alarm msg");
            // The read request is started first and nothing below waits for it. Its reply replaces
            // the current page and redraws the list, separately from the video lookup.
            getModel().markAlarmsRead(alarmMsgItems, new AlarmContract.AlarmCallback() {
                @Override
                public void onAlarmReceived(QvAlarmMsg alarms) {
                    currentAlarms = alarms;
                    getView().showAlarm(alarms);
                }
            });

            alarmInfo.setDevId(qvAlarmMsgItem.getDevId());
            // The event code is a fixed value rather than one taken from the item.
            alarmInfo.setEvent(223);
            alarmInfo.setChNum(qvAlarmMsgItem.getChNum());
            alarmInfo.setTime(qvAlarmMsgItem.getTime());
            if (DeviceList.mList == null) {
                com.velvelix.mvpart.util.LogUtils.info("DeviceList.mList == null");
                return;
            }

            Device tempDevice = null;
            // The first device whose cid equals the alarm's device id is used.
            for (Device device : DeviceList.mList) {
                if (device.getCid().equals(alarmInfo.getDevId())) {
                    tempDevice = device;
                    break;
                }
            }

            if (tempDevice == null) {
                getView().showMessage(context.getString(R.string.key_alarm_get_alarm_video_failed));
                com.velvelix.mvpart.util.LogUtils.info("device == null");
                return;
            }

            String password = tempDevice.getPassword();
            // A device with no stored password gets no media search. Its cid is handed to
            // askDevicePassword instead.
            if (password == null || password.length() == 0) {
                getView().askDevicePassword(tempDevice.getCid());
                return;
            }

            getView().showLoading();
            final Device finalTempDevice = tempDevice;
            // The search runs on an I/O thread, and its result is delivered on the main thread,
            // where the view is touched.
            getModel().searchMedia(finalTempDevice, alarmInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvSearchMedia>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(QvSearchMedia qvSearchMedia) {
                    onMediaFound(qvSearchMedia);
                }

                private void onMediaFound(QvSearchMedia qvSearchMedia) {
                    // The view may have been detached during the search, in which case nothing is
                    // shown or opened.
                    if (getView() == null) return;
                    getView().hideLoading();
                    if (qvSearchMedia.getFileList().size() > 0) {
                        getView().showAlarmEmpty();
                        Device device = new Device();
                        // The device is looked up again in the shared list at delivery time. If
                        // none matches, an empty Device is passed as the "device" extra.
                        for (Device device1 : DeviceList.mList) {
                            if (device1.getCid().equals(alarmInfo.getDevId())) {
                                device = device1;
                                break;
                            }
                        }
                        Intent intent = new Intent(context, AlarmVideoPlaybackActivity.class);
                        intent.putExtra("alarmRecord", qvSearchMedia);
                        intent.putExtra("id", qvAlarmMsgItem.getId());
                        intent.putExtra("device", device);
                        // The "date" extra is the date part of the time "yyyy-MM-dd HH:mm:ss".
                        intent.putExtra("date", alarmInfo.getTime().split(" ")[0]);
                        getView().openAlarmVideo(intent);
                    } else {
                        getView().showMessage(context.getString(R.string.key_alarm_get_alarm_video_failed));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Any search error ends in the same failed-video message as a result with no
                    // files.
                    if (getView() == null) return;
                    getView().hideLoading();
                    getView().showMessage(context.getString(R.string.key_alarm_get_alarm_video_failed));
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            com.velvelix.mvpart.util.LogUtils.info("queryAlarmRecord return");
        }
    }

    @Override
    public void deleteAlarms(List<QvAlarmMsgItem> alarmMsgItems) {
        getView().showLoading();
        getModel().deleteAlarms(alarmMsgItems, new AlarmContract.AlarmCallback() {
            @Override
            public void onAlarmReceived(QvAlarmMsg alarms) {
                // When deletion leaves no items, the list returns to Normal mode and reloads from
                // the first page, using the last filter given to loadAlarms.
                if (alarms.getList() == null || alarms.getList().size() == 0) {
                    getView().showEditMode(EditMode.Normal);
                    loadAlarms(true,filter);
                } else {
                    // Otherwise the reply becomes the current page, so later openAlarm positions
                    // index into it.
                    currentAlarms = alarms;
                    getView().showAlarm(alarms);
                }
                // The loading indicator is hidden in both branches, after the reload request has
                // been started.
                getView().hideLoading();
            }
        });
    }

    @Override
    public void removeAlarm(String alarmId) {
        // Handles the reply the same way as deleteAlarms, but shows and hides no loading
        // indicator.
        getModel().removeAlarm(alarmId, new AlarmContract.AlarmCallback() {
            @Override
            public void onAlarmReceived(QvAlarmMsg alarms) {
                if (alarms.getList() == null || alarms.getList().size() == 0) {
                    getView().showEditMode(EditMode.Normal);
                    loadAlarms(true, filter);
                } else {
                    currentAlarms = alarms;
                    getView().showAlarm(alarms);
                }
            }
        });
    }

    @Override
    public void deleteAllAlarms(AlarmFilter filter) {
        getView().showLoading();
        // This filter is not stored. A later reload after deletion still uses the filter from
        // loadAlarms.
        getModel().deleteAllAlarms(filter, new AlarmContract.AlarmCallback() {
            @Override
            public void onAlarmReceived(QvAlarmMsg alarms) {
                // The reply is shown as is and edit mode is reset, with no reload even when the
                // reply is empty.
                currentAlarms = alarms;
                getView().showEditMode(EditMode.Normal);
                getView().showAlarm(alarms);
                getView().hideLoading();
            }
        });
    }

    @Override
    public void bindDevice(String cid, final String authCode) {
        getView().showLoading();
        final Device device = DeviceList.getDevice(cid);
        // Only the device's cid, its name and authCode come from inputs. The other arguments are
        // fixed empty strings and a zero.
        QvDevice qvDevice = new QvDevice("", "", "", 0, device.getCid(), device.getDeviceName(), authCode, "", "");
        QvUserAuthCore.getInstance().bindDevice(qvDevice, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp qvDevBindResult) {
                if (getView() == null) return;
                getView().hideLoading();
                // The auth code and the server's data key, dynamic password and expiry are copied
                // onto the same device object, and then update() is called on it. A non-empty
                // dynamic password on a device object in DeviceList.mList lets openAlarm go on to
                // the media search for that device.
                device.setAuthCode(authCode);
                device.setDataEncodeKey(qvDevBindResult.getDataEncodeKey());
                device.setPassword(qvDevBindResult.getDynamicPassword());
                device.setPasswordExpired(qvDevBindResult.getPasswordExpired());
                device.update();
            }

            @Override
            public void onFail(int errorCode) {
                if (getView() == null) return;
                getView().hideLoading();
                String message;
                // The three listed codes get their own messages. Any other code shows the
                // add-failure text with the code appended: for example, code 7 gives that text
                // followed by " : 7".
                switch (errorCode) {
                    case 100152003:
                        message = context.getString(R.string.key_sdk_password_error);
                        break;
                    case 100152004:
                        message = context.getString(R.string.key_sdk_device_noexist);
                        break;
                    case 100152002:
                        message = context.getString(R.string.key_sdk_device_bind_by_others);
                        break;
                    default:
                        message = context.getString(R.string.key_add_device_add_failure) + " : " + errorCode;
                        break;
                }

                getView().showMessage(message);
            }
        });
    }

}
