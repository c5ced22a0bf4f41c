package com.taltalia.qvfun.me.contract;

import com.taltalia.qvfun.me.model.AlbumItem;
import com.taltalia.qvfun.me.model.EditMode;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.util.List;

/** The album grid (PhotoAlbumActivity): its files by day, filtered, selected, saved, deleted. */
public interface AlbumContract2 {

    interface AlbumPresenterContract extends MvpPresenter {
    }

    interface AlbumView extends BaseView {
        void showFiles(List<AlbumItem> files, EditMode editMode);

        /** Loads the files again with the filters chosen. */
        void refreshList();
    }
}
