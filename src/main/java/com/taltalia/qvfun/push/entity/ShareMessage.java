package com.taltalia.qvfun.push.entity;

/**
 * A share push, field for field as FCM delivers it: who shares (SrcName, SrcAccountId) with whom
 * (DestName), 1 = a device was shared, else the share was cancelled, and when.
 */
public class ShareMessage {
    public String DestName;
    public String SrcAccountId;
    public String SrcName;
    public int RequestType;
    public String DevInfo;
    public int NotReadCount;
    public String AdditionalInfo;
    public String RequestTime;

    public ShareMessage(String destName, String srcAccountId, String srcName, int requestType, String devInfo,
                        int notReadCount, String additionalInfo, String requestTime) {
        DestName = destName;
        SrcAccountId = srcAccountId;
        SrcName = srcName;
        RequestType = requestType;
        DevInfo = devInfo;
        NotReadCount = notReadCount;
        AdditionalInfo = additionalInfo;
        RequestTime = requestTime;
    }
}
