/*
 * Lays out album files in a sticky-header grid. The constructor flattens items into cells,
 * starting each section on a new row with a header cell padded by fillers, and getCount, getItem,
 * isEnabled, getItemPosition and getView all read that list. The selected set is shared by the
 * cell click listener, toggleSelectAll, clearSelection and getSelectedItems. Every change to it or
 * to editMode calls notifyDataSetChanged so the checks redraw.
 */
package com.taltalia.qvfun.me.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.me.model.AlbumItem;
import com.taltalia.qvfun.me.model.EditMode;
import com.taltalia.qvfun.publico.support.ImageLoader;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The album grid: a header row with the day over each section's files (AlbumItem.getSection), a
 * picture or "Video" per file; in Edit mode a tap on a file selects it.
 */
public class AlbumAdapter extends BaseAdapter implements StickyGridHeadersGridView.HeadersAdapter {
    /**
     * Both markers are negative, so any cell value of zero or more is an index into items.
     */
    private static final int FILLER = -1;
    private static final int HEADER = -2;
    private final Context context;
    private final List<AlbumItem> items;
    /** For each cell of the grid: the item's position, HEADER or FILLER. */
    private final List<Integer> cells = new ArrayList<>();
    private final Set<AlbumItem> selected = new HashSet<>();
    private EditMode editMode;

    public AlbumAdapter(Context context, List<AlbumItem> items, StickyGridHeadersGridView gridView, EditMode editMode) {
        this.context = context;
        this.items = items;
        this.editMode = editMode;
        // At least one column, so the modulo below never divides by zero.
        int columns = Math.max(1, gridView.getNumColumns());
        for (int i = 0; i < items.size(); i++) {
            // A new section pads the row out, adds a header, then pads again so its first file
            // starts a row. With 3 columns and sections 1, 1, 2 the cells come out as HEADER,
            // FILLER, FILLER, 0, 1, FILLER, HEADER, FILLER, FILLER, 2.
            if (i == 0 || items.get(i).getSection() != items.get(i - 1).getSection()) {
                while (cells.size() % columns != 0) {
                    cells.add(FILLER);
                }
                cells.add(HEADER);
                while (cells.size() % columns != 0) {
                    cells.add(FILLER);
                }
            }
            cells.add(i);
        }
    }

    @Override
    public int getItemPosition(int gridPosition) {
        // Gives HEADER or FILLER for cells that hold no file.
        return cells.get(gridPosition);
    }

    public void setEditMode(EditMode editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** Selects every file, or none when allSelected. */
    public void toggleSelectAll(boolean allSelected) {
        // Clearing first makes the result absolute rather than a toggle: true leaves nothing
        // selected, false selects every item.
        selected.clear();
        if (!allSelected) {
            selected.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<AlbumItem> getSelectedItems() {
        // Walks items rather than the set so the result keeps grid order; AlbumItem has no equals
        // override, so only the same instances count as selected.
        List<AlbumItem> list = new ArrayList<>();
        for (AlbumItem item : items) {
            if (selected.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position) >= 0 ? items.get(cells.get(position)) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return cells.get(position) >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cell = cells.get(position);
        if (cell == FILLER) {
            return new View(context);
        }
        if (cell == HEADER) {
            // The day is read from the first file cell after the header; the constructor always
            // adds a file right after each header and its fillers, so the scan stops there.
            int first = position;
            while (cells.get(first) < 0) {
                first++;
            }
            TextView header = (TextView) LayoutInflater.from(context).inflate(R.layout.item_album_header, parent, false);
            header.setText(items.get(cells.get(first)).getTime());
            return header;
        }
        final AlbumItem item = items.get(cell);
        final View view = LayoutInflater.from(context).inflate(R.layout.item_album_grid, parent, false);
        final ImageView image = view.findViewById(R.id.iv_album_image);
        final ImageView check = view.findViewById(R.id.iv_album_check);
        view.findViewById(R.id.tv_album_video).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        if (item.isVideo()) {
            image.setImageResource(R.drawable.album_video_cover);
        } else {
            // Asks for a 160 by 90 thumbnail: a bitmap returned at once is set below, and one
            // loaded later arrives through the callback and is set on this cell's image.
            Bitmap bitmap = ImageLoader.getInstance(context).loadImage(0, item.getPath(), new Point(160, 90), true,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap, String path) {
                            if (bitmap != null) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
        // Only Edit mode shows the check and makes the cell clickable; the check's selected state
        // picks its drawable.
        if (editMode == EditMode.Edit) {
            check.setVisibility(View.VISIBLE);
            check.setSelected(selected.contains(item));
            check.setImageResource(check.isSelected() ? R.drawable.album_item_selected : R.drawable.album_item_unselected);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the item was not selected, so one tap adds it and
                    // the next removes it.
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            check.setVisibility(View.GONE);
        }
        return view;
    }
}
