/*
 * Lays out, top to bottom, a header TextView, the inflated content and a footer TextView.
 * onInterceptTouchEvent decides whether a vertical drag belongs to this view instead of the
 * content. Once pulling is set, onTouchEvent updates the header during a pull down and, on
 * release, starts a refresh or a load more if the finger travelled far enough. The refreshing and
 * loadingMore flags keep the two operations from overlapping until the owner clears them.
 * lastRefreshTime is stamped when a refresh stops and shown in the header.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.widget.XRefreshView.callback.OnBottomLoadMoreListener;
import com.taltalia.qvfun.publico.widget.XRefreshView.callback.OnTopRefreshTimeListener;

/**
 * Pull to refresh and load more around the one content view the layout puts inside it. Pulling
 * down by more than PULL_DP while the content is at its top refreshes (the header tells the state
 * and the last refresh time); while load-more is on, pulling up by as much at the bottom, or a tap
 * on the footer, loads more. The owner ends each with stopRefresh / stopLoadMore.
 */
public class XRefreshView extends LinearLayout {
    /**
     * In density-independent pixels; on a screen of density 2 the release threshold is 120 px.
     */
    private static final int PULL_DP = 60;

    private TextView headerView;
    private TextView footerView;
    private XRefreshViewListener listener;
    private OnTopRefreshTimeListener topListener;
    private OnBottomLoadMoreListener bottomListener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private long lastRefreshTime;
    private float downY;
    /**
     * 1 while pulling down, -1 while pulling up, and 0 when the gesture goes to the content; it is
     * reset on each ACTION_DOWN and on release.
     */
    private int pulling;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setId(R.id.xrefreshview_header);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView = new TextView(context);
        footerView.setId(R.id.xrefreshview_footer);
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer tap passes through the same checks as a pull up.
                startLoadMore();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the content fills the room between the header and the footer
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The footer is appended only after inflation so that it comes after the content.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnTopRefreshTime(OnTopRefreshTimeListener topListener) {
        this.topListener = topListener;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Each call also resets the footer to its idle hint.
        footerView.setText(R.string.xrefreshview_footer_hint_normal);
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * lastRefreshTime changes only when a refresh was running, so a call while idle just hides the
     * header.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            lastRefreshTime = System.currentTimeMillis();
        }
        headerView.setVisibility(GONE);
    }

    public void stopLoadMore() {
        // The flag is cleared unconditionally so that a new load can start.
        loadingMore = false;
        footerView.setText(R.string.xrefreshview_footer_hint_normal);
    }

    /**
     * Also drops an unfinished pull; a refresh that was running still gets its time stamped.
     */
    public void resetState() {
        pulling = 0;
        stopRefresh();
        stopLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            // Positive dy means the finger moved down since ACTION_DOWN.
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // dy must exceed the touch slop so that taps and small jitters stay with the content;
            // with no top listener, a pull down is always allowed.
            if (dy > slop && (topListener == null || topListener.isTop())) {
                pulling = 1;
            } else if (dy < -slop && pullLoadEnable && bottomListener != null && bottomListener.isBottom()) {
                // A pull up also needs load-more enabled and a bottom listener that reports the
                // content at its bottom.
                pulling = -1;
            }
        }
        // Returning true takes the rest of the gesture from the content, which gets ACTION_CANCEL
        // while later events come to onTouchEvent.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == 0) {
            // Events that arrive without a pull, such as a down the content did not consume, get
            // the default handling.
            return super.onTouchEvent(event);
        }
        // Measured from the ACTION_DOWN point in either direction; with density 2, a drag of more
        // than 120 px counts as far.
        boolean far = Math.abs(event.getY() - downY) > PULL_DP * getResources().getDisplayMetrics().density;
        if (event.getAction() == MotionEvent.ACTION_MOVE && pulling == 1) {
            // Only a pull down shows the header; a pull up changes nothing until release.
            headerView.setVisibility(VISIBLE);
            headerView.setText(getResources().getString(far ? R.string.xrefreshview_header_hint_ready
                    : R.string.xrefreshview_header_hint_normal) + lastRefreshText());
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A far pull down leaves the header visible with the loading hint until stopRefresh
            // hides it.
            if (far && pulling == 1) {
                refreshing = true;
                headerView.setText(R.string.xrefreshview_header_hint_loading);
                if (listener != null) {
                    listener.onRefresh();
                }
            } else if (far && pulling == -1) {
                startLoadMore();
            } else {
                // A short pull hides the header again.
                headerView.setVisibility(GONE);
            }
            pulling = 0;
        }
        return true;
    }

    private String lastRefreshText() {
        // 0 means no refresh time is known yet, so the header shows no second line.
        if (lastRefreshTime == 0) {
            return "";
        }
        return "\n" + getResources().getString(R.string.xrefreshview_last_time,
                DateFormat.format("yyyy-MM-dd HH:mm:ss", lastRefreshTime));
    }

    private void startLoadMore() {
        // Guards both the footer tap and the pull up: nothing starts while load-more is off or
        // another operation is running.
        if (pullLoadEnable && !loadingMore && !refreshing) {
            loadingMore = true;
            footerView.setText(R.string.xrefreshview_footer_hint_loading);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
