/*
 * Draws 27 index letters in equal bands down the view and maps a touch's y to one of them.
 * onTouchEvent stores that band in selected and calls the callback only when it changes. onDraw
 * then enlarges the selected letter and its neighbours. Lifting or cancelling clears selected, so
 * every letter returns to normal size.
 */
package com.taltalia.qvfun.publico.widget.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The vertical letter index beside a list: A to Z and "#". The letter under the finger is
 * reported to the OnStrSelectCallBack and drawn larger, with scaleItemCount letters on each side
 * of it growing less.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStrSelectCallBack callBack;
    /**
     * The number of neighbours enlarged on each side; 0, the default, enlarges only the selected
     * letter.
     */
    private int scaleItemCount;
    /**
     * -1 while no finger is down.
     */
    private int selected = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScaleItemCount(int scaleItemCount) {
        this.scaleItemCount = scaleItemCount;
    }

    public void setOnStrSelectCallBack(OnStrSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // With nothing selected the distance is MAX_VALUE, which exceeds any scaleItemCount,
            // so every letter keeps scale 1.
            int distance = selected < 0 ? Integer.MAX_VALUE : Math.abs(i - selected);
            // Scale falls linearly with distance. With scaleItemCount 2, the selected letter is
            // 2x, its neighbours 1.67x and 1.33x, and letters three away 1x.
            float scale = distance > scaleItemCount ? 1f : 1f + (scaleItemCount + 1 - distance) / (float) (scaleItemCount + 1);
            paint.setTextSize(itemHeight * 0.7f * scale);
            paint.setColor(distance == 0 ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            // The baseline sits at 0.8 of the letter's band, and the paint's CENTER alignment
            // centres the letter horizontally.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else {
            // For example, with height 540 and y 100, 100 / 540 * 27 gives 5, which is "F".
            // Clamping keeps drags above or below the view on "A" or "#".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            // Reports only when the letter changes, so a finger resting on one letter calls back
            // once.
            if (index != selected && callBack != null) {
                callBack.onStrSelect(index, LETTERS[index]);
            }
            selected = index;
        }
        invalidate();
        return true;
    }
}
