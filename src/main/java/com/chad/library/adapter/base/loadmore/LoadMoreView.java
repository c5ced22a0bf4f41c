/*
 * Describes a footer whose three child views (loading, failed and ended) are each passed a
 * visibility flag chosen from one stored status. Subclasses supply the layout and the view ids.
 * The holder of this object sets the status and then calls convert with the footer's view holder.
 * An end view id of 0 means the layout has no end view, and both the end-visibility step and
 * isLoadEndMoreGone honour that.
 */
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 加载更多的View
 */
public abstract class LoadMoreView {

    /**
     * 获取更多布局
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 加载中的View ID
     */
    @IdRes
    protected abstract int getLoadingViewId();

    /**
     * 加载失败的View ID
     */
    @IdRes
    protected abstract int getLoadFailViewId();


    /**
     * 加载完成的View ID，为0时表示没有该View
     */
    @IdRes
    protected abstract int getLoadEndViewId();

    /**
     * 加载更多的状态
     */

    //加载更多
    public static final int STATUS_DEFAULT = 1;
    //加载更多的过程中的状态
    public static final int STATUS_LOADING = 2;
    //加载失败的状态
    public static final int STATUS_FAIL = 3;
    //加载完毕的状态
    public static final int STATUS_END = 4;


    /**
     * 加载更多的状态
     */
    private int loadMoreStatus = STATUS_DEFAULT;
    /**
     * Starts false and has no setter here; isLoadEndMoreGone reports it only when an end view id
     * exists.
     */
    private boolean loadEndMoreGone = false;

    /**
     * 设置加载更多的状态
     */
    public void setLoadMoreStatus(int loadMoreStatus) {
        // Any int is stored as is; convert treats values other than 2, 3 and 4 the same as
        // STATUS_DEFAULT.
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * 设置更多布局的View，以及根据状态进行UI的变化
     */
    public void convert(BaseViewHolder helper) {

        // Each branch passes a flag for all three views, so at most one is marked visible; e.g.
        // STATUS_FAIL passes false, true, false.
        switch (loadMoreStatus) {
            case STATUS_LOADING:
                setLoadingVisible(helper, true);
                setLoadFailVisible(helper, false);
                setLoadEndVisible(helper, false);
                break;

            case STATUS_FAIL:
                setLoadingVisible(helper, false);
                setLoadFailVisible(helper, true);
                setLoadEndVisible(helper, false);
                break;

            case STATUS_END:
                setLoadingVisible(helper, false);
                setLoadFailVisible(helper, false);
                setLoadEndVisible(helper, true);
                break;

            // STATUS_DEFAULT and unknown values hide all three.
            default:
                setLoadingVisible(helper, false);
                setLoadFailVisible(helper, false);
                setLoadEndVisible(helper, false);
                break;
        }
    }

    /**
     * 设置加载中是否可见
     */
    private void setLoadingVisible(BaseViewHolder helper, boolean visible) {
        // Passes the loading view id and the flag to the holder's a method.
        helper.a(getLoadingViewId(), visible);
    }

    /**
     * 设置加载失败是否可见
     */
    private void setLoadFailVisible(BaseViewHolder helper, boolean visible) {
        helper.a(getLoadFailViewId(), visible);
    }

    /**
     * 设置加载完成是否可见
     */
    private void setLoadEndVisible(BaseViewHolder helper, boolean visible) {
        int loadEndViewId = getLoadEndViewId();
        // A zero id means the layout has no end view, so nothing is passed to the holder.
        if (loadEndViewId != 0) {
            helper.a(loadEndViewId, visible);
        }
    }

    /**
     * 没有加载完成的View时总是视为隐藏
     */
    public final boolean isLoadEndMoreGone() {
        // Without an end view there is nothing to show, so it is reported as gone whatever the
        // field holds.
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return loadEndMoreGone;
    }

}
