/*
 * Turns each FCM data message into an AlarmMessageInfo and posts it on EventBus, where
 * PushManager's subscriber shows it. A message that fails to parse is dropped after its exception
 * is printed. A non-empty SrcAccountId marks a share message, and anything else is read as an
 * alarm. New tokens go to PushManager.registerToken as push mode 1.
 */
package com.taltalia.qvfun.push.fcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvfun.push.PushManager;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.entity.ShareMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        LogUtils.info("Receive message ID: " + remoteMessage.getMessageId());
        // getData returns an empty map, not null, when there is no data payload, so the lookups
        // below return null rather than throw.
        if (remoteMessage.getData().size() > 0) {
            LogUtils.info("Receive data Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            LogUtils.info("Receive Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        AlarmMessageInfo alarmMessageInfo = null;
        Map<String, String> data = remoteMessage.getData();
        if (!TextUtils.isEmpty(data.get("SrcAccountId"))) {
            //handle shareNotify
            alarmMessageInfo = new AlarmMessageInfo();
            // 100002 is the share event id that PushManager.handleAlarm turns into a share
            // notification.
            alarmMessageInfo.setAlarmEvent(100002);
            // If RequestType or NotReadCount is missing or not a number, the exception is printed
            // and the message is dropped, as for an alarm below.
            try {
                ShareMessage shareMessage = new ShareMessage(data.get("DestName"), data.get("SrcAccountId"),
                        data.get("SrcName"), Integer.parseInt(data.get("RequestType")), data.get("DevInfo"),
                        Integer.parseInt(data.get("NotReadCount")), data.get("AdditionalInfo"), data.get("RequestTime"));
                alarmMessageInfo.setShareMessage(shareMessage);
            } catch (Exception e) {
                alarmMessageInfo = null;
                e.printStackTrace();
            }
        } else {
            // The channel falls back to 0 when SensorChNo is missing or not a number, so a bad
            // channel never drops the alarm.
            int channel = 0;
            String sensorChNo = data.get("SensorChNo");
            if (!TextUtils.isEmpty(sensorChNo)) {
                try {
                    channel = Integer.parseInt(sensorChNo);
                } catch (Exception e) {
                    channel = 0;
                    LogUtils.info("Integer.parseInt fail: " + sensorChNo);
                }
            }
            // Integer.parseInt throws NumberFormatException on null or non-numeric text, so a
            // missing NotReadCount or AlarmEvent leaves alarmMessageInfo null. For example,
            // AlarmEvent "2" parses to the motion case, while "x" drops the message.
            try {
                alarmMessageInfo = new AlarmMessageInfo(data.get("AlarmId"), data.get("DevUmid"),
                        channel, data.get("CameraName"), Integer.parseInt(data.get("NotReadCount")),
                        Integer.parseInt(data.get("AlarmEvent")), data.get("AlarmTime"), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Only a message that parsed into an AlarmMessageInfo reaches EventBus (PushManager shows it).
        if (alarmMessageInfo != null) {
            EventBus.getDefault().post(alarmMessageInfo);
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtils.info("onNewToken: " + token);
        // A refreshed token takes the same registration path as initPush, so it replaces the
        // stored token once it differs.
        PushManager.registerToken(1, token);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        LogUtils.info("onSendError: " + s);
        e.printStackTrace();
    }

}
