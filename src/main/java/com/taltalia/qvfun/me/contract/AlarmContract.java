package com.taltalia.qvfun.me.contract;

import io.reactivex.Observable;

public interface AlarmContract {
    /** Ends this app's session on the alarm server. */
    interface AlarmLogoutSource extends com.velvelix.mvpart.mvp.Model {
        Observable<Integer> logoutAlarm();
    }
}
