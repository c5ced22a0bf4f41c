/*
 * Maps one calendar day, the day of the cursor's time, linearly onto the view's width as x = (time
 * - midnight) * width / DAY_MILLIS. onDraw paints the spans, a tick and label every four hours,
 * and the cursor line with its time. onTouchEvent turns a touch x back into a time on the same
 * day. dragging is the shared state that stops setRefreshPlayCalendar from moving the cursor while
 * the user holds it.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A day's timeline across the view's width: the recorded spans, an hour scale and a cursor at the
 * time played. Dragging moves the cursor (onTimeScrolling); letting go picks that time
 * (onTimeSelected).
 */
public class TimerShaftBar extends View {
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TimeShaftItem> items = new ArrayList<>();
    private Calendar cursor = Calendar.getInstance();
    private int backColor = Color.WHITE;
    private boolean dragging;
    private TimerShaftListener listener;

    public interface TimerShaftListener {
        void onTimeScrolling(Calendar calendar);

        void onTimeSelected(Calendar calendar);
    }

    public TimerShaftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerShaftLayoutListener(TimerShaftListener listener) {
        this.listener = listener;
    }

    public void setTimeShaftItems(ArrayList<TimeShaftItem> items) {
        // The passed list itself is kept, not copied, and drawn on each onDraw.
        this.items = items;
        invalidate();
    }

    public void setCurrentTime(QvDateTime time) {
        setRefreshPlayCalendar(time.toCalendar());
    }

    /** Moves the cursor to the time played, unless the user is dragging it. */
    public void setRefreshPlayCalendar(Calendar calendar) {
        if (!dragging) {
            // Cloned so that later changes to the caller's calendar do not move the cursor.
            cursor = (Calendar) calendar.clone();
            invalidate();
        }
    }

    public void setTimerShaftBackColor(int color) {
        backColor = color;
        invalidate();
    }

    /**
     * Midnight of the cursor's day in the calendar's time zone; every x on the bar is measured
     * from it.
     */
    private long dayStart() {
        Calendar day = (Calendar) cursor.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private float xOf(long millis) {
        // For example, with width 1440, 06:00 gives 6 * 3600000 * 1440 / 86400000 = 360. Times on
        // other days fall left of 0 or past the width.
        return (millis - dayStart()) * getWidth() / (float) DAY_MILLIS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch-to-time conversion divides by the width, so touches are ignored until the view
        // is laid out.
        if (getWidth() == 0) {
            return false;
        }
        Calendar time = (Calendar) cursor.clone();
        // Clamped to the bar so that a drag past either end stops at midnight or just before the
        // next one.
        float x = Math.max(0, Math.min(event.getX(), getWidth() - 1));
        // For example, x 720 on width 1440 gives midnight plus 12 hours.
        time.setTimeInMillis(dayStart() + (long) (x * DAY_MILLIS / getWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move both count as dragging, so setRefreshPlayCalendar is ignored until
                // the finger lifts.
                dragging = true;
                cursor = time;
                if (listener != null) {
                    listener.onTimeScrolling(time);
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                cursor = time;
                if (listener != null) {
                    listener.onTimeSelected(time);
                }
                break;
            // Any other action, such as cancel, ends the drag without onTimeSelected, and the
            // cursor stays where it was dragged.
            default:
                dragging = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backColor);
        int height = getHeight();
        paint.setColor(0xff64b5f6);
        for (TimeShaftItem item : items) {
            // Each span fills the middle third of the height between its start and end x.
            canvas.drawRect(xOf(item.getStartTime().toCalendar().getTimeInMillis()), height / 3f,
                    xOf(item.getEndTime().toCalendar().getTimeInMillis()), height * 2 / 3f, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setTextSize(height / 6f);
        // Seven ticks run from 00 to 24, and each label is kept at least a quarter of the height
        // from the right edge so that "24" stays in view.
        for (int hour = 0; hour <= 24; hour += 4) {
            float x = getWidth() * hour / 24f;
            canvas.drawLine(x, 0, x, height / 4f, paint);
            canvas.drawText(String.format(Locale.US, "%02d", hour), Math.min(x, getWidth() - height / 4f), height - 4, paint);
        }
        paint.setColor(Color.RED);
        float x = xOf(cursor.getTimeInMillis());
        canvas.drawLine(x, 0, x, height, paint);
        // %tT prints the cursor as hours:minutes:seconds, shifted left when the cursor nears the
        // right edge.
        canvas.drawText(String.format(Locale.US, "%tT", cursor), Math.min(x + 4, getWidth() - height), height / 4f, paint);
    }
}
