package com.taltalia.qvfun.publico.widget.XRefreshView.callback;

/** Tells XRefreshView whether its content is scrolled to the bottom, where a pull up loads more. */
public interface OnBottomLoadMoreListener {
    boolean isBottom();
}
