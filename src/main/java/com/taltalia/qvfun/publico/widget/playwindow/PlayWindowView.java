package com.taltalia.qvfun.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The play-window area of the live preview: shows one page of its provider's windows at a time,
 * getSideCount of them to a line; a press on a window reaches the provider's onItemPress.
 */
public class PlayWindowView extends LinearLayout {
    private PlayWindowProvider provider;
    private int page;

    public PlayWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setProvider(PlayWindowProvider provider, int page) {
        this.provider = provider;
        this.page = Math.min(page, provider.getRowCount() - 1);
        removeAllViews();
        LinearLayout line = null;
        int sideCount = provider.getSideCount();
        for (int column = 0; column < provider.getColumnCount(this.page); column++) {
            if (column % sideCount == 0) {
                line = new LinearLayout(getContext());
                addView(line);
            }
            final int place = column;
            View window = provider.getItemView(this.page, column);
            window.setTag(provider.getItem(this.page, column));
            window.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayWindowView.this.provider.onItemPress(PlayWindowView.this.page, place);
                }
            });
            line.addView(window);
        }
        getLayoutParams().width = provider.getItemWidth(this.page);
        getLayoutParams().height = provider.getItemHeight(this.page);
        requestLayout();
    }

    /** The view of window index (getItem), or null when it is not on the page shown. */
    public View getWindowView(int index) {
        return findViewWithTag(index);
    }
}
