package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.briton.iot.R;

import java.util.List;

/** The choices of a drop-down filter (DropDownMenu), one checked. */
public abstract class GirdDropDownBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;
    private int checkItemPosition = 0;

    public GirdDropDownBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** The text shown for a choice. */
    protected abstract String getText(T item);

    public void setCheckItem(int position) {
        checkItemPosition = position;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down_list, parent, false);
        }
        TextView text = convertView.findViewById(R.id.tv_filter_text);
        text.setText(getText(list.get(position)));
        text.setSelected(position == checkItemPosition);
        return convertView;
    }
}
