package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.MvpPresenter;

/**
 * MVP contract for the share status screen. The view is told when a request ends.
 */
public interface ShareStatusContract {

    interface ShareStatusView extends BaseView {

        void onRequestDone();
    }

    interface ShareStatusModel extends Model{

    }

    interface ShareStatusPresenter extends MvpPresenter {

    }
}
