/*
 * Shows local album items in a pager and, after the user confirms, saves a chosen list of paths to
 * the phone through AlbumSaveTask. The context given to the constructor also builds the
 * confirmation dialog.
 */
package com.taltalia.qvfun.me.presenter;

import android.app.Activity;
import android.content.Context;

import com.taltalia.briton.iot.R;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.me.adapter.ViewPagerAdapter;
import com.taltalia.qvfun.me.contract.AlbumContract.AlbumPresenterContract;
import com.taltalia.qvfun.me.contract.AlbumContract.AlbumView;
import com.taltalia.qvfun.me.model.AlbumItem;
import com.taltalia.qvfun.me.model.MediaListModel;
import com.taltalia.qvfun.me.task.AlbumSaveTask;
import com.taltalia.qvfun.publico.support.ConfirmDialog;

import java.util.List;

public class AlbumPresenter extends BasePresenter<MediaListModel, AlbumView> implements AlbumPresenterContract{

    /**
     * Must be an Activity, since saveAlbum casts it before starting the save task.
     */
    public Context viewContext;
    public ViewPagerAdapter adapter;
    private ConfirmDialog saveHelper;

    public AlbumPresenter(Context context, AlbumView view) {
        super(new MediaListModel(), view);
        this.viewContext = context;
        this.saveHelper = new ConfirmDialog(viewContext);
    }

    public void showAlbum(List<AlbumItem> localAlbums) {
        // Each call builds a new adapter and replaces the one in the view.
        adapter = new ViewPagerAdapter(viewContext, localAlbums);
        getView().setAdapter(adapter);
    }

    public void saveAlbum(final List<String> list) {
        // A null or empty list shows no dialog.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Each call replaces the listener, so confirming saves the list from the latest call.
        saveHelper.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                AlbumSaveTask albumSaveTask = new AlbumSaveTask((Activity) viewContext, list);
                albumSaveTask.execute();
            }
        });
        saveHelper.showMessage(viewContext.getString(R.string.key_album_save_to_phone));
    }

}
