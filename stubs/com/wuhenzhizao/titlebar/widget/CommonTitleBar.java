package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the CommonTitleBar library widget (not served by a registry): a horizontal bar
 * whose four children are declared in the layout that holds it (res/layout/publico_titlebar.xml),
 * in this order: left image button, centre text, right text, right image button. Only the
 * members the app calls are here.
 */
public class CommonTitleBar extends LinearLayout {

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButton getLeftImageButton() {
        return (ImageButton) getChildAt(0);
    }

    public TextView getCenterTextView() {
        return (TextView) getChildAt(1);
    }

    public TextView getRightTextView() {
        return (TextView) getChildAt(2);
    }

    public ImageButton getRightImageButton() {
        return (ImageButton) getChildAt(3);
    }
}
