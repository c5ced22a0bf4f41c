/*
 * Builds the square preview grid of play windows for a PlayWindowProvider host. The constructor
 * derives the row count, side length and cell size from the item count, span count and screen
 * metrics. getItemView then inflates a fresh cell for each position and moves that item's player
 * surface into it. Touches and the play, add and refresh buttons all route through
 * setSelectedIndex and the OnItemActionListener, which must be registered before any cell is
 * touched. setSize only stores the base size, so cell sizes follow it at the next setSpanCount.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.publico.widget.playwindow.PlayWindowProvider;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.ArrayList;

/**
 * Supplies the play-window grid with cell views, sizes and index mapping. A row is a page of
 * spanCount windows, so cell position is rowIndex * spanCount + columnIndex everywhere in this
 * class.
 */
public class PreviewGridAdapter implements PlayWindowProvider {

    //data
    private ArrayList<PlayItem> items;

    /**
     * Position of the highlighted cell; it starts at 0, so the first cell is drawn selected.
     */
    private int selectedIndex;
    private int rowCount;
    private int spanCount; //每页个数
    /**
     * Cells per side of the square grid, the truncated square root of spanCount.
     */
    private int sideCount;
    /**
     * Size of one cell in pixels, the base size divided by sideCount.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Time of the last ACTION_DOWN and the running touch count used for double taps, both shared
     * by every cell.
     */
    private long lastClickTime;
    private int clickCount;
    private Context context;

    private OnItemActionListener listener;
    /**
     * Full grid size in pixels; getItemWidth and getItemHeight report these, not the per-cell
     * size.
     */
    private int baseWidth;
    private int baseHeight;

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }
    /**
     * spanCount must be at least 1 because it divides the item count; the items list is stored by
     * reference.
     */
    public PreviewGridAdapter(Context context,int spanCount,ArrayList<PlayItem> items) {
        this.spanCount = 1;
        this.sideCount = 1;
        this.rowCount = 1;
        this.items = new ArrayList<>();
        this.itemWidth = 0;
        this.itemHeight = 0;
        this.selectedIndex = 0;
        this.lastClickTime = 0;
        this.clickCount = 0;
        this.context = context;
        this.spanCount = spanCount;
        // Truncates: spanCount 4 gives 2, 9 gives 3, and 6 also gives 2.
        this.sideCount = (int)Math.sqrt(spanCount);
        // Ceiling division: 5 items with spanCount 4 give 1 + 1 = 2 rows, 8 items give 2, and an
        // empty list gives 0.
        if(items.size() % spanCount == 0) {
            this.rowCount = items.size() / spanCount;
        } else {
            this.rowCount = items.size() / spanCount + 1;
        }
        this.items = items;
        // Only the first item's device decides whether the fisheye play-window height is used for
        // the whole grid. An empty list or an empty first window counts as non-fisheye.
        boolean isSupportFisheye = false;
        if(this.items.size() > 0 && this.items.get(0) != null) {
            // A non-null first item must have a device, since getDevice is not null-checked.
            DeviceAbility ability = this.items.get(0).getDevice().getDeviceAbility();
            if(ability != null && ability.isSupportFishEyes()) {
                isSupportFisheye = true;
            }
        }

        // Example: a 1080 px wide screen with sideCount 2 gives cells 540 px wide; the play-window
        // height is split the same way.
        this.itemWidth = ScreenUtils.getScreenWidth(context)/sideCount;
        this.itemHeight =  ScreenUtils.getPlayWindowHeight(context,isSupportFisheye?1:0)/sideCount;

        // The undivided sizes are kept so that setSpanCount can recompute cell sizes without
        // reading the screen again.
        baseHeight = ScreenUtils.getPlayWindowHeight(context,isSupportFisheye?1:0);
        baseWidth = ScreenUtils.getScreenWidth(context);
        initLayout();
    }

    private void initLayout() {

    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount(int rowIndex) {
        return spanCount;
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public void onItemPress(final int rowIndex, int columnIndex) {
        // With spanCount 4, row 1, column 1 maps to position 5. The listener must already be set,
        // since it is not null-checked here.
        final int position = rowIndex*spanCount + columnIndex;
        listener.onItemClick(position);
        LogUtils.errorWithTag("$$$$$$$$$$",""+position);
    }

    @Override
    public void onItemRemove(int rowIndex, int columnIndex) {

    }

    @Override
    public void onItemMove(int rowIndex, int columnIndex) {

    }

    @Override
    public View getItemView(int rowIndex, int columnIndex) {
        // A new view is inflated on every call and no cell view is reused.
        View v = LayoutInflater.from(context).inflate(R.layout.preview_item_play, null);
        ImageView iv_play = (ImageView) v.findViewById(R.id.iv_item_play);
        ImageView iv_add = (ImageView) v.findViewById(R.id.iv_item_add);
        ImageView iv_refresh = (ImageView) v.findViewById(R.id.iv_item_refresh);
        ProgressBar mProgress = (ProgressBar) v.findViewById(R.id.progressbar);

        final int position = rowIndex*spanCount + columnIndex;

        // Positions past the end of the list, and null entries, yield an empty cell with no player
        // attached.
        PlayItem item = position < items.size() ? items.get(position) : null;
        if (position == selectedIndex) {
            v.setBackgroundResource(R.drawable.preview_shape_item_bg);
        } else {
            v.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
        }
        v.setLayoutParams(new android.view.ViewGroup.LayoutParams(itemWidth, itemHeight));
        if( position < items.size() && item != null) {
            mProgress.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            iv_refresh.setVisibility(View.GONE);

            MyGLSurfaceView playerView = item.getPlayerView();
            // A view can have only one parent, so the surface is detached from its previous cell
            // first, or addView would throw IllegalStateException. The cast requires that parent
            // to be a FrameLayout.
            ViewParent parent = playerView.getParent();
            if (parent != null) {
                FrameLayout playerParent = (FrameLayout) parent;
                playerParent.removeView(playerView);
            }

            // The inflated root must be a FrameLayout. The player goes in at index 0 so it is
            // drawn beneath the overlay icons.
            FrameLayout fl = (FrameLayout) v;
            fl.addView(playerView, 0);
            playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // Each button listener captures this cell's position, selects the cell first if needed,
        // and then reports the action; nothing happens while no listener is set.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (position != selectedIndex) {
                        setSelectedIndex(position);
                    }
                    listener.onPlayClick(position);
                    listener.onItemSelected(position);
                }
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (position != selectedIndex) {
                        setSelectedIndex(position);
                    }
                    // Unlike play and refresh, add does not report onItemSelected.
                    listener.onAddClick(position);
                }
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (position != selectedIndex) {
                        setSelectedIndex(position);
                    }
                    listener.onRefreshClick(position);
                    listener.onItemSelected(position);
                }
            }
        });

        // Counts only ACTION_DOWN, so one tap (down and up) raises clickCount once. Returning false
        // lets the event reach the child views.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // Example: clickCount is 0, a touch on the selected cell at t=1000 raises it to 1,
                // and a second touch at t=1200 is 200 ms later with clickCount 2, so onDoubleTap
                // fires and the count resets to 0. A touch on another cell changes the selection
                // but still raises the count.
                long nowTime = System.currentTimeMillis();
                clickCount++;
                if (listener != null) {
                    if (position != selectedIndex) {
                        setSelectedIndex(position);
                    } else {
                        // a repeated touch within 300 ms on the selected window counts as a double tap
                        if ((nowTime - lastClickTime) < 300) {
                            if (clickCount >= 2) {
                                clickCount = 0;
                                listener.onDoubleTap(position);
                            }
                        }
                    }
                }
                listener.onItemSelected(position);
                // Updated on every touch on any cell, so the 300 ms gap is always measured from
                // the previous touch.
                lastClickTime = nowTime;
                return false;
            }
        });

        return v;
    }

    @Override
    public int getItemWidth(int rowIndex) {
        // A zero base width, for example after setSize with width 0, falls back to the screen
        // width; the height has no such fallback.
        if(baseWidth == 0) {
            baseWidth = ScreenUtils.getScreenWidth(context);
        }
        return baseWidth;
    }

    @Override
    public int getItemHeight(int rowIndex) {
        return baseHeight;
    }

    @Override
    public Object getItem(int rowIndex, int columnIndex) {
        // Returns the flat position as an Integer, not the PlayItem.
        return rowIndex*spanCount + columnIndex;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        this.sideCount = (int)Math.sqrt(spanCount);
        // Cell sizes come from the stored base size, so setSize must come first when the grid area
        // changes. Switching from 4 to 9 on a 1080 px base turns 540 px cells into 360 px cells.
        if(items.size() % spanCount == 0) {
            this.rowCount = items.size() / spanCount;
        } else {
            this.rowCount = items.size() / spanCount + 1;
        }
        itemWidth = baseWidth/sideCount;
        itemHeight = baseHeight/sideCount;
    }

    /**
     * Both side-count getters return the same value.
     */
    @Override
    public int getSideCount2() {
        return sideCount;
    }

    @Override
    public int getSideCount() {
        return sideCount;
    }

    public void setSelectedIndex(int selectedIndex) {
        // The listener is notified before the field changes and must be non-null, because it is
        // not checked here.
        int oldIndex = this.selectedIndex;
        if(oldIndex != selectedIndex) {
            listener.onSelectionChanged(this.selectedIndex, selectedIndex);
            this.selectedIndex = selectedIndex;
        }
    }

    public interface OnItemActionListener {
        void onSelectionChanged(int oldIndex, int newIndex);

        void onPlayClick(int index);

        void onAddClick(int index);

        void onRefreshClick(int index);

        void onItemClick(int index);

        void onDoubleTap(int index);

        void onItemSelected(int index);
    }

    /**
     * Takes height first, then width. Only the base size is stored; cell sizes change at the next
     * setSpanCount.
     */
    public void setSize(int height, int width) {
        baseHeight = height;
        baseWidth = width;
    }
}
