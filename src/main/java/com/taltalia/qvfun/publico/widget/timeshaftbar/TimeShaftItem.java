/*
 * Holds the final start and end time of one recorded span; TimerShaftBar turns both into calendars
 * to place the span's bar.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

/** One recorded span on the timeline. */
public class TimeShaftItem {
    private final QvDateTime startTime;
    private final QvDateTime endTime;

    public TimeShaftItem(QvDateTime startTime, QvDateTime endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }
}
