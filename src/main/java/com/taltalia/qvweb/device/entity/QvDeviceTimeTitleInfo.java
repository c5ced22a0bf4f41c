package com.taltalia.qvweb.device.entity;

/** Where the device draws its time title in the picture of one stream (CGI JSON, read by Gson). */
public class QvDeviceTimeTitleInfo {
    private int streamType;
    private int videoWidth;
    private int videoHeight;
    private int titleWidth;
    private int titleHeight;
    private int locationX;
    private int locationY;

    public int getStreamType() {
        return streamType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }
}
