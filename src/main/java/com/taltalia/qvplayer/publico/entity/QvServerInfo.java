package com.taltalia.qvplayer.publico.entity;

/**
 * A server that discovery found: its type (SDKConst.SERVER_TYPE_*, 4 = OAuth) and base address,
 * ending in '/'.
 */
public class QvServerInfo {
    private final int type;
    private final String httpsAddress;

    public QvServerInfo(int type, String httpsAddress) {
        this.type = type;
        this.httpsAddress = httpsAddress;
    }

    public int getType() {
        return type;
    }

    public boolean haveAddress() {
        return httpsAddress != null && !httpsAddress.isEmpty();
    }

    public String getHttpsAddress() {
        return httpsAddress;
    }
}
