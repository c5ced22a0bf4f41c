/*
 * Builds one equal-width TextView per label in initData, then handles all touches on the bar
 * itself: a touch's x position is mapped to a stop index, the fill is redrawn through setProgress,
 * and the index goes to the listener with DOWN, MOVE or UP. The chosen index lives in progress and
 * survives a new initData.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.presenter.AlarmConfigPresenterImpl.SensitivityTouchEvent;

import java.util.ArrayList;

/**
 * A bar of stops, one a label of initData: the stops up to the chosen one are filled. A finger
 * pressed, moved and lifted on the bar picks the stop under it; tapping a stop picks it at once.
 * Each step is reported with its touch phase.
 */
public class MotionDetectionSensitivitySeekbar extends LinearLayout {

    public interface ResponseOnTouch {
        void onTouchResponse(int progress, SensitivityTouchEvent event);
    }

    private ResponseOnTouch responseOnTouch;
    /**
     * The chosen stop's index; setProgress sets it without calling the listener.
     */
    private int progress;

    public MotionDetectionSensitivitySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initData(ArrayList<String> labels) {
        // Calling initData again replaces all stops.
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int stop = i;
            TextView step = new TextView(getContext());
            // Every stop gets the same id.
            step.setId(R.id.sensitivity_step);
            step.setText(labels.get(i));
            step.setGravity(Gravity.CENTER);
            step.setTextColor(Color.WHITE);
            // 32 dp in pixels, e.g. 64 at density 2.0.
            step.setMinHeight((int) (32 * getResources().getDisplayMetrics().density));
            step.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(stop, SensitivityTouchEvent.UP);
                }
            });
            // Zero width with weight 1 gives every stop an equal share.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(1, 0, 1, 0);
            addView(step, params);
        }
        // Applies the kept progress to the new stops.
        setProgress(progress);
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        for (int i = 0; i < getChildCount(); i++) {
            // Only the chosen stop is selected, but every stop up to it is filled; -1 fills none
            // and an index past the end fills all.
            getChildAt(i).setSelected(i == progress);
            getChildAt(i).setBackgroundColor(i <= progress ? Color.rgb(30, 136, 229) : Color.GRAY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch goes to the bar, not to the stops under it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when there are no stops or no width yet, which also keeps the division
        // below from being by zero.
        if (getChildCount() == 0 || getWidth() == 0) {
            return false;
        }
        // e.g. width 600, 5 stops, x 250: 250 * 5 / 600 = 2.08, stop 2; a finger dragged past
        // either end is clamped to the first or last stop.
        int stop = Math.max(0, Math.min(getChildCount() - 1, (int) (event.getX() * getChildCount() / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                report(stop, SensitivityTouchEvent.DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                report(stop, SensitivityTouchEvent.MOVE);
                return true;
            case MotionEvent.ACTION_UP:
                report(stop, SensitivityTouchEvent.UP);
                return true;
            default:
                // Cancel and other actions are consumed with no report.
                return true;
        }
    }

    private void report(int stop, SensitivityTouchEvent event) {
        // The fill is updated before the listener runs, so it sees the new state.
        setProgress(stop);
        if (responseOnTouch != null) {
            responseOnTouch.onTouchResponse(stop, event);
        }
    }
}
