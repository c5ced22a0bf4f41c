package com.taltalia.qvfun.me.adapter;

import android.content.Context;

import com.taltalia.qvfun.publico.adapter.GirdDropDownBaseAdapter;

import java.util.List;

/** Filter choices that are their own text (the album's file types). */
public class StringFilterAdapter extends GirdDropDownBaseAdapter<String> {

    public StringFilterAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
