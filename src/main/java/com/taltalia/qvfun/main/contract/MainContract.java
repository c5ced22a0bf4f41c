package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** The main tab screen. */
public interface MainContract {
    /** The model of DevicePwdPresenter. */
    interface DevicePwdModel extends Model {
    }

    /** The view of DevicePwdPresenter: the main tab screen. */
    interface MainTabView extends BaseView {
    }

    interface DevicePwdPresenter extends MvpPresenter {
    }

    /** The message tab tells whether the bottom tabs show (true) or hide while it edits (false). */
    interface FilterChangeListener {
        void onFilterChange(boolean isSelect);
    }
}
