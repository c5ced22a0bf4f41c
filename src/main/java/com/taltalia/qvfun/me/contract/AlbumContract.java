/*
 * Pairs a presenter with no methods of its own and a view that only receives the ViewPagerAdapter
 * paging the album files.
 */
package com.taltalia.qvfun.me.contract;

import com.taltalia.qvfun.me.adapter.ViewPagerAdapter;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

/** One album file after another (ImagePagerActivity). */
public interface AlbumContract {

    interface AlbumPresenterContract extends MvpPresenter {
    }

    interface AlbumView extends BaseView {
        void setAdapter(ViewPagerAdapter adapter);
    }
}
