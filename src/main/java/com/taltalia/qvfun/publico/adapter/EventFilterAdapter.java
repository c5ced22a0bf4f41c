/*
 * Labels each row of an alarm-event filter with the event name; row views and the checked row come
 * from GirdDropDownBaseAdapter.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import com.taltalia.qvfun.push.model.AlarmEvent;

import java.util.List;

/** The drop-down filter of alarm events. */
public class EventFilterAdapter extends GirdDropDownBaseAdapter<AlarmEvent> {

    public EventFilterAdapter(Context context, List<AlarmEvent> list) {
        super(context, list);
    }

    @Override
    protected String getText(AlarmEvent item) {
        // Only the event name is shown.
        return item.getAlarmEventName();
    }
}
