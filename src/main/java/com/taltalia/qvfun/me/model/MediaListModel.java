/*
 * Builds one list of local media on the IO scheduler: files from the video directory, then the
 * album directory, sorted with RecordTimeComparator, then each given a section number. The list is
 * emitted once, even when empty, followed by completion. An exception thrown while collecting
 * reaches the subscriber through onError.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.me.contract.MediaListContract.MediaListSource;
import com.taltalia.qvfun.publico.support.ImageUtils;
import com.taltalia.qvfun.publico.support.RecordTimeComparator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MediaListModel extends BaseModel implements MediaListSource {

    @Override
    public Observable<List<AlbumItem>> loadMediaList() {
        return Observable
                .create(new ObservableOnSubscribe<List<AlbumItem>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<AlbumItem>> emitter) throws Exception {
                        // Section numbers start at 1 and grow by one for each time string not seen
                        // before.
                        int index = 1;
                        List<AlbumItem> localAlbums = new ArrayList<>();
                        ImageUtils.collectFiles(SDKVariates.VIDEO_PATH, localAlbums);
                        ImageUtils.collectFiles(SDKVariates.ALBUM_PATH, localAlbums);
                        // Sorting first makes the section numbers follow the comparator's order.
                        Collections.sort(localAlbums, new RecordTimeComparator());
                        // Maps each time string to its section, so repeats share a number: times
                        // A, A, B in sorted order give sections 1, 1, 2, and an A after the B
                        // would also get 1.
                        Map<String, Integer> map = new HashMap<>();
                        ListIterator<AlbumItem> listIterator = localAlbums.listIterator();
                        while (listIterator.hasNext()) {
                            AlbumItem item = listIterator.next();
                            String key = item.getTime();
                            if (!map.containsKey(key)) {
                                item.setSection(index);
                                map.put(key, index);
                                index += 1;
                            } else {
                                item.setSection(map.get(key));
                            }
                        }
                        emitter.onNext(localAlbums);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
