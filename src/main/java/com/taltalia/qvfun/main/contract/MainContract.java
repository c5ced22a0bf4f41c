package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** The main tab screen. The names of the first two are swapped against their roles. */
public interface MainContract {
    /** The model of DevicePwdPresenter. */
    interface DevicePwdView extends Model {
    }

    /** The view of DevicePwdPresenter: the main tab screen. */
    interface DevicePwdModel extends BaseView {
    }

    interface DevicePwdContract extends MvpPresenter {
    }

    /** The message tab tells whether the bottom tabs show (true) or hide while it edits (false). */
    interface FilterChangeListener {
        void onFilterChange(boolean isSelect);
    }
}
