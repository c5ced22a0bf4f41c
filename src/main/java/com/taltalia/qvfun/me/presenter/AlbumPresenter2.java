/*
 * Drives the album grid. init loads with no filters, and loadFiles reads the list from
 * MediaListModel, filters it on the main thread and hands it with the current editMode to the
 * view. saveFiles asks for confirmation before starting AlbumSaveTask, and deleteFiles removes the
 * files and then has the view reload. Subscriptions go into disposables, and results that arrive
 * after the view detaches are dropped.
 */
package com.taltalia.qvfun.me.presenter;

import android.app.Activity;
import android.content.Context;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.me.contract.AlbumContract2.AlbumPresenterContract;
import com.taltalia.qvfun.me.contract.AlbumContract2.AlbumView;
import com.taltalia.qvfun.me.model.AlbumItem;
import com.taltalia.qvfun.me.model.EditMode;
import com.taltalia.qvfun.me.model.MediaListModel;
import com.taltalia.qvfun.me.task.AlbumSaveTask;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.support.ConfirmDialog;
import com.velvelix.mvpart.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: loads the snapshots and recordings by day, filters them by camera, type and day
 * (the labels the screen shows), saves chosen ones to the phone's gallery and deletes them.
 */
public class AlbumPresenter2 extends BasePresenter<MediaListModel, AlbumView> implements AlbumPresenterContract {
    /**
     * Public and read at each load, so a reload passes whatever mode is set at that moment.
     */
    public EditMode editMode = EditMode.Normal;
    private final ConfirmDialog saveHelper;

    public AlbumPresenter2(Context context, AlbumView view) {
        super(new MediaListModel(), view);
        // saveFiles casts this context to Activity, so it must be one.
        this.context = context;
        this.saveHelper = new ConfirmDialog(context);
    }

    public void init() {
        loadFiles(null, null, null);
    }

    /** A null device, type or date (or the screen's "all" labels) does not filter. */
    public void loadFiles(final Device device, final String type, final String date) {
        // The filter arguments are captured by the callback, so each load applies the values given
        // at call time.
        disposables.add(getModel().loadMediaList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AlbumItem>>() {
                    @Override
                    public void accept(List<AlbumItem> items) {
                        if (isViewAttached()) {
                            getView().showFiles(filter(items, device, type, date), editMode);
                        }
                    }
                }));
    }

    private List<AlbumItem> filter(List<AlbumItem> items, Device device, String type, String date) {
        List<AlbumItem> shown = new ArrayList<>();
        for (AlbumItem item : items) {
            // A missing device, or one without a cid, matches every file; otherwise the file's
            // cid, taken from its name, must equal the device's.
            if (device != null && device.getCid() != null && !device.getCid().equals(item.getCid())) {
                continue;
            }
            // type is compared with the localized labels: the picture label drops recordings, the
            // video label drops snapshots, and any other value, null included, keeps both. For
            // example, the video label with a .jpg item skips that item.
            if (context.getString(R.string.key_me_filter_picture).equals(type) && item.isVideo()
                    || context.getString(R.string.key_me_filter_video).equals(type) && !item.isVideo()) {
                continue;
            }
            // The all-dates label works like null; any other date must equal the item's day string
            // exactly, as "yyyy-MM-dd".
            if (date != null && !date.equals(context.getString(R.string.key_general_all_date)) && !date.equals(item.getTime())) {
                continue;
            }
            shown.add(item);
        }
        return shown;
    }

    /** Copies the chosen files to the phone's gallery once the user confirms. */
    public void saveFiles(List<AlbumItem> items) {
        final List<String> paths = new ArrayList<>();
        for (AlbumItem item : items) {
            paths.add(item.getPath());
        }
        // With nothing chosen no dialog is shown.
        if (paths.isEmpty()) {
            return;
        }
        // The listener is replaced on each call, so a confirmation saves only the latest list.
        saveHelper.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                new AlbumSaveTask((Activity) context, paths).execute();
            }
        });
        saveHelper.showMessage(context.getString(R.string.key_album_save_to_phone));
    }

    public void deleteFiles(List<AlbumItem> items) {
        if (items.isEmpty()) {
            return;
        }
        // Each file is deleted from disk, then refreshList has the view load again, so the grid
        // shows what remains.
        for (AlbumItem item : items) {
            new File(item.getPath()).delete();
        }
        getView().refreshList();
    }
}
