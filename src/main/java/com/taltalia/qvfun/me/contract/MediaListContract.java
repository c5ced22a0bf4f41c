package com.taltalia.qvfun.me.contract;

import com.taltalia.qvfun.me.model.AlbumItem;
import com.velvelix.mvpart.mvp.Model;

import io.reactivex.Observable;

import java.util.List;

/** The album's files on the phone. */
public interface MediaListContract {

    interface MediaListSource extends Model {
        /** The recordings and snapshots, latest day first, each day numbered as a section from 1. */
        Observable<List<AlbumItem>> loadMediaList();
    }
}
