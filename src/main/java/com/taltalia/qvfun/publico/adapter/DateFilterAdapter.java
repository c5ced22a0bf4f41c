/*
 * Labels each row of a day filter with the item's date name; row views and the checked row come
 * from GirdDropDownBaseAdapter.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import com.taltalia.qvfun.publico.entity.MsgFilterDate;

import java.util.List;

/** The drop-down filter of days. */
public class DateFilterAdapter extends GirdDropDownBaseAdapter<MsgFilterDate> {

    public DateFilterAdapter(Context context, List<MsgFilterDate> list) {
        super(context, list);
    }

    @Override
    protected String getText(MsgFilterDate item) {
        // Only the label; the date value is not shown.
        return item.getDateName();
    }
}
