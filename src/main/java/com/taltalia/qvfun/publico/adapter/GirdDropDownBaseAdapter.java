/*
 * Subclasses give only a label per item; the base keeps the list and one checked index, and
 * redraws every row when that index changes so that exactly the row at the index is shown as
 * chosen.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.briton.iot.R;

import java.util.List;

/**
 * The rows of one drop-down filter: each item's label, the checked row (0 at first) marked as
 * selected in its own colour.
 */
public abstract class GirdDropDownBaseAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;
    /**
     * A position outside the list leaves no row marked.
     */
    private int checkItemPosition = 0;

    public GirdDropDownBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** The label of a row. */
    protected abstract String getText(T item);

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // Redraws the visible rows so the old mark is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a new one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(getText(list.get(position)));
        // Both selected state and colour are set on every bind, because a recycled row still
        // carries the state of the row it showed before.
        boolean checked = position == checkItemPosition;
        text.setSelected(checked);
        text.setTextColor(context.getResources().getColor(checked ? R.color.drop_down_selected : R.color.drop_down_unselected));
        return convertView;
    }
}
