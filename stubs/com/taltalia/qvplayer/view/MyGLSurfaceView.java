package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the native player's GL video view (its renderer cannot be had here): a plain view
 * that shows the frame colour the stand-in players give it, black while nothing plays.
 */
public class MyGLSurfaceView extends View {
    private int showMode;
    private int frameColour = 0xff000000;

    public MyGLSurfaceView(Context context) {
        super(context);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 keeps the picture's proportions, 1 fills the view. */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
        postInvalidate();
    }

    public int getShowMode() {
        return showMode;
    }

    /** Takes the size of the parent it has now. */
    public void setParentParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    /** The players show their frame here. */
    public void showFrame(int colour) {
        frameColour = colour;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showMode == 1 || frameColour == 0xff000000) {
            canvas.drawColor(frameColour);
            return;
        }
        // a 16:9 picture, letterboxed
        canvas.drawColor(0xff000000);
        int height = Math.min(getHeight(), getWidth() * 9 / 16);
        int width = height * 16 / 9;
        Paint paint = new Paint();
        paint.setColor(frameColour);
        canvas.drawRect((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2, paint);
    }
}
