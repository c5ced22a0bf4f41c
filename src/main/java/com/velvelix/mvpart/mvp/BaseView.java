/*
 * Contract a presenter uses to show messages, toggle a loading indicator and reach the hosting
 * activity.
 */
package com.velvelix.mvpart.mvp;

import android.app.Activity;

public interface BaseView {
    void showMessage(int res);

    void showMessage(String msg);

    void showLoading();

    void hideLoading();

    /**
     * 获取当前的Activity
     */
    Activity getActivity2();
}
