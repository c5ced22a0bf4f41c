package com.taltalia.qvfun.push.entity;

import com.taltalia.publico.entity.QvPushInfo;

/**
 * A push as the FCM service read it: the SDK's alarm push record, the push mode it came by (1 =
 * FCM) and, for a share push (event 100002), the share message.
 */
public class AlarmMessageInfo extends QvPushInfo {
    private int pushMode;
    private ShareMessage shareMessage;

    public AlarmMessageInfo() {
    }

    public AlarmMessageInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount,
                            int alarmEvent, String alarmTime, int pushMode) {
        super(alarmId, cid, channel, cameraName, notReadCount, alarmEvent, alarmTime);
        this.pushMode = pushMode;
    }

    public ShareMessage getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(ShareMessage shareMessage) {
        this.shareMessage = shareMessage;
    }
}
