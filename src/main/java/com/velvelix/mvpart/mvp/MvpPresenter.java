package com.velvelix.mvpart.mvp;

/** What a base screen holds as its presenter: it is destroyed with the screen. */
public interface MvpPresenter {
    void onDestroy();
}
