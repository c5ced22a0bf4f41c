/*
 * Holds one row of the time-title table as plain fields with getters and setters and no checks, so
 * any value, zero included, is kept as given; as a DBFlow BaseModel an instance can save, update
 * or delete its own row.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Where a device draws its time title in the picture of one stream, as the device reports it;
 * stored per cid and stream (DeviceTimeTitle_Table) for the fish-eye players.
 */
public class DeviceTimeTitle extends BaseModel {
    /**
     * With stream, identifies the row.
     */
    private String cid;
    private int stream;
    private int videoWidth;
    /**
     * The frame size the title's size and location belong to.
     */
    private int videoHeight;
    private int titleWidth;
    private int titleHeight;
    /**
     * Position of the title in that frame.
     */
    private int locationX;
    private int locationY;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }
}
