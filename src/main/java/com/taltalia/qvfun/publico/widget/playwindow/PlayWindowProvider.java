package com.taltalia.qvfun.publico.widget.playwindow;

import android.view.View;

/**
 * What a PlayWindowView shows: pages ("rows") of play windows, each page getItemWidth x
 * getItemHeight, its getColumnCount windows laid out getSideCount to a line.
 */
public interface PlayWindowProvider {

    int getRowCount();

    int getColumnCount(int rowIndex);

    int getPageCount();

    void onItemPress(int rowIndex, int columnIndex);

    void onItemRemove(int rowIndex, int columnIndex);

    void onItemMove(int rowIndex, int columnIndex);

    View getItemView(int rowIndex, int columnIndex);

    int getItemWidth(int rowIndex);

    int getItemHeight(int rowIndex);

    /** What the window at this place stands for (PreviewGridAdapter: its window index). */
    Object getItem(int rowIndex, int columnIndex);

    boolean isPlayable();

    boolean isScrollable();

    int getSideCount();

    int getSideCount2();
}
