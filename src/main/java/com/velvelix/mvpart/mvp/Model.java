package com.velvelix.mvpart.mvp;

/** The model side of a screen: BasePresenter.onDestroy calls onDestroy. */
public interface Model {
    void onDestroy();
}
