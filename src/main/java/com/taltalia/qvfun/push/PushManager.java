/*
 * Shows Android notifications for FCM pushes and keeps the device's FCM token registered. initPush
 * registers one PushManager on the default EventBus and fetches the token, and registerToken
 * stores a new token in SessionManager and hands it to QvAlarmCore. The FCM service posts each
 * parsed AlarmMessageInfo on EventBus; onPushMessage passes it to handleAlarm, which builds the
 * text and calls showNotification. All state is static and shared across calls: the registered
 * subscriber, the call-in-progress flag and the notification id.
 */
package com.taltalia.qvfun.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.config.AppConfig;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.entity.ShareMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushManager {

    /**
     * Set by event 19 and cleared by event 20; while it is set, a repeated 19 is only logged.
     */
    private static boolean processingAlarm = false;
    /**
     * Every notify call here passes this id, and posting under an id that is already showing
     * replaces that notification rather than adding a second one.
     */
    private static int notificationId;
    /** Receives what the FCM service posts; registered by initPush. */
    private static PushManager subscriber;
    private final Context context;

    private PushManager(Context context) {
        // The application context is kept so the subscriber outlives any Activity, and initPush
        // compares against this same context to decide whether to re-register.
        this.context = context.getApplicationContext();
    }

    /**
     * With EventBus's default thread mode this runs on the thread that called post, which is the
     * FCM service's message thread.
     */
    @Subscribe
    public void onPushMessage(AlarmMessageInfo alarmMessageInfo) {
        handleAlarm(alarmMessageInfo, context);
    }

    /**
     * Turns FCM auto-init on if it is off, then registers the current token as push mode 1. Any
     * exception is only printed, so push setup never fails the caller. The pushes the FCM service
     * posts are shown from the first call on.
     */
    public static void initPush(Context context) {
        // one subscriber, of the application now running
        if (subscriber == null || subscriber.context != context.getApplicationContext()) {
            // The old instance is unregistered first so only one subscriber exists, and one post
            // shows one notification rather than one per registered instance.
            if (subscriber != null) {
                EventBus.getDefault().unregister(subscriber);
            }
            subscriber = new PushManager(context);
            EventBus.getDefault().register(subscriber);
        }
        LogUtils.info("InitPush: current mode = " + SessionManager.getInstance().getPushMode() +"\n"+
                "current token = " + SessionManager.getInstance().getPushToken());
        try {
            FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
            if (!firebaseMessaging.isAutoInitEnabled()) {
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            }

            // getToken returns null while no token has been generated yet; registerToken then
            // returns early, and the token arrives later through onNewToken.
            String token = FirebaseInstanceId.getInstance().getToken();
            registerToken(1, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerToken(int pushMode, String token) {
        LogUtils.info("PushModeInit: " + pushMode + " token: " + token);
        // Three checks return before anything is saved, in this order: an empty or null token, a
        // token equal to the stored one, then a mode other than 1. For example, two calls with
        // token "t1" store and forward it once, and the second call stops at the equality check.
        String currentToken = SessionManager.getInstance().getPushToken();
        if (TextUtils.isEmpty(token)) {
            LogUtils.info("token is null");
            return;
        }
        if (token.equals(currentToken)) {
            LogUtils.info("token equal");
            return;
        }
        // only the FCM push mode is accepted
        if(1 != pushMode){
            LogUtils.info("type deny");
            return;
        }

        // The session is written before QvAlarmCore is called, so a repeated call with the same
        // token stops at the equality check even if the calls below throw.
        SessionManager.getInstance().setPushMode(pushMode);
        SessionManager.getInstance().setPushToken(token);

        QvAlarmCore.getInstance().setUserFcmPush(true);
        QvAlarmCore.getInstance().initCid(token);
    }

    /**
     * Event 2 (motion) and 100002 (share, built in MyFirebaseMessagingService) show a
     * notification. Every other event shows nothing here; 19 (a call) marks a call in progress
     * until 20 (the call was answered).
     */
    public static void handleAlarm(AlarmMessageInfo alarmMessageInfo, Context context) {
        LogUtils.info("HandlePush: " + alarmMessageInfo.toString());
        // The first switch picks the notification and the second tracks the call state; their
        // cases do not overlap, so an event acts in at most one of them.
        switch (alarmMessageInfo.getAlarmEvent()) {
            case 2:
                String motionDetection = context.getString(R.string.key_device_manager_motion_detection);
                // For camera "Door" and time "10:05" the text is "Door ", then the motion string,
                // then " (10:05)".
                String alarmContent = alarmMessageInfo.getCameraName() + " " + motionDetection +
                        " (" + alarmMessageInfo.getAlarmTime() + ")";
                showNotification(context, alarmContent, "alarm");
                break;
            case 100002:
                ShareMessage shareMessage = alarmMessageInfo.getShareMessage();
                if (shareMessage != null) {
                    String text;
                    // RequestType 1 gives the "added" text; every other value, including 0, gives
                    // the "cancelled" text.
                    if (shareMessage.RequestType == 1) {
                        text = shareMessage.SrcName + " " +
                                context.getString(R.string.key_share_device_add_notify) +
                                "(" + shareMessage.RequestTime + ")";
                    } else {
                        text = shareMessage.SrcName + " " +
                                context.getString(R.string.key_share_device_cancel_notify) +
                                "(" + shareMessage.RequestTime + ")";
                    }
                    showNotification(context, text, "share");
                }
                break;
            default:
                break;
        }

        switch (alarmMessageInfo.getAlarmEvent()) {
            case 19:
                if(processingAlarm){
                    LogUtils.info("process calling...");
                }else{
                    processingAlarm = true;

                }
                break;
            // the call was answered: the next call push is a new call
            case 20:
                processingAlarm = false;
                break;
        }
    }
    private static void showNotification(Context context, String text, String to) {
        Intent i = new Intent();

        // Carries "alarm" or "share" to whichever activity is opened.
        i.putExtra("toValue", to);
        // A logged-in user goes straight to MainTabActivity; otherwise LoadingActivity opens
        // first.
        if(AppConfig.isLoggedIn) {
            i.setClass(context, MainTabActivity.class);
        } else {
            i.setClass(context, LoadingActivity.class);
        }
        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so all these notifications
        // share one PendingIntent whose extras are replaced by the latest call. Tapping an older
        // notification therefore opens with the newest "toValue".
        PendingIntent pdIntent = PendingIntent.getActivity(context, 0x00C9, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = null;
        // Android 8.0 and later need a channel. Creating a channel whose id already exists does
        // not change its importance, so repeating this on each notification is harmless. On older
        // versions channelId stays null and the builder ignores it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "channel_1";
            NotificationChannel channel =  new NotificationChannel(channelId, "channel_name_1",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        Bitmap btm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        // The title uses app_name from com.taltalia.p2pv1.R, not the briton R imported above, and
        // setAutoCancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon)// 设置小图标
                .setLargeIcon(btm)
                .setContentTitle(context.getResources().getString(com.taltalia.p2pv1.R.string.app_name))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS) //添加默认声音和闪光提示
                .setContentIntent(pdIntent)
                .setContentText(text);

        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }
}
