package com.taltalia.qvplayer.publico.entity;

/**
 * A search of a device's recordings: channel, a mask of record types (223 = all), the index of
 * the first result wanted, and the time span.
 */
public class QvSearchParam {
    private final int channel;
    private final int type;
    private final int index;
    private final QvDateTime startTime;
    private final QvDateTime endTime;

    public QvSearchParam(int channel, int type, int index, QvDateTime startTime, QvDateTime endTime) {
        this.channel = channel;
        this.type = type;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getChannel() {
        return channel;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }
}
