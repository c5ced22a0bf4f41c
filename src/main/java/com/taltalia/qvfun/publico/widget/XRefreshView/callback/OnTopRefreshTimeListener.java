package com.taltalia.qvfun.publico.widget.XRefreshView.callback;

/** Tells XRefreshView whether its content is scrolled to the top, where a pull down refreshes. */
public interface OnTopRefreshTimeListener {
    boolean isTop();
}
