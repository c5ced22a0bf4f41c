/*
 * Loads and edits the message tab's alarm list for the AlarmContract presenter. page turns a
 * filter and cursor into one server request, retried through retryOn404. searchAlarms appends each
 * page to the shared alarms list. The delete and read operations go through change, which edits
 * that list only after the server accepts and then renumbers the day sections. searchMedia, apart
 * from the list, builds a recording search around one alarm and leaves subscribing to the caller.
 */
package com.taltalia.qvfun.main.model;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.main.AlarmFilter;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.publico.entity.AlarmInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * The alarm list of the message tab, from the alarm server: the pages loaded so far under the
 * current filter, grouped into sections by day, newest first. Every change (read, delete) is made
 * on the server, then on this list, which each callback gets on the main thread; a failed search
 * gives null, a failed change the list as it was. Its maxId is the cursor of the next page, ""
 * when the last page came short.
 */
public class AlarmModel extends BaseModel implements AlarmContract.AlarmModel {
    /**
     * A page shorter than this ends both the search paging and the collecting loop of
     * deleteAllAlarms.
     */
    private static final int PAGE_SIZE = 15;
    /** The seconds of recording searched before and after an alarm's time. */
    private static final int CLIP_BEFORE_SECONDS = 30, CLIP_AFTER_SECONDS = 60;

    /**
     * The one list every method reads and edits. It is replaced by a page-0 search and by
     * deleteAllAlarms, and edited in place otherwise.
     */
    private QvAlarmMsg alarms = new QvAlarmMsg();
    /**
     * Holds the subscriptions from searchAlarms and change so onDestroy can cancel them; the
     * observable from searchMedia is not added.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void searchAlarms(String maxId, final int currentPage, AlarmFilter filter, final AlarmContract.AlarmCallback callback) {
        disposables.add(page(filter, maxId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<QvAlarmMsg>() {
            @Override
            public void accept(QvAlarmMsg page) {
                // Page 0 starts a new search, so earlier pages are dropped before this page is
                // added.
                if (currentPage == 0) {
                    alarms = new QvAlarmMsg();
                }
                alarms.getList().addAll(page.getList());
                // For example, a full page of 15 keeps the server's cursor, while a page of 9
                // items sets "" so no further page is asked for.
                alarms.setMaxId(page.getList().size() < PAGE_SIZE ? "" : page.getMaxId());
                callback.onAlarmReceived(sections());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.error("alarm search failed: " + throwable);
                // null lets the callback tell a failed search from an empty list.
                callback.onAlarmReceived(null);
            }
        }));
    }

    /** The alarm, deleted elsewhere, leaves the list. */
    @Override
    public void removeAlarm(String alarmId, AlarmContract.AlarmCallback callback) {
        // Changes only the local list; no server request is made.
        List<String> ids = new ArrayList<>();
        ids.add(alarmId);
        callback.onAlarmReceived(remove(ids));
    }

    @Override
    public void deleteAlarms(List<QvAlarmMsgItem> selectItems, final AlarmContract.AlarmCallback callback) {
        final List<String> ids = ids(selectItems);
        // remove runs only after the server accepts, so a failed delete leaves the list as it was.
        change(retryOn404(QvAlarmCore.getInstance().deleteAlarmList(ids)), callback, new Runnable() {
            @Override
            public void run() {
                remove(ids);
            }
        });
    }

    @Override
    public void markAlarmsRead(List<QvAlarmMsgItem> selectItems, final AlarmContract.AlarmCallback callback) {
        final List<String> ids = ids(selectItems);
        change(retryOn404(QvAlarmCore.getInstance().markAlarmRead(ids)), callback, new Runnable() {
            @Override
            public void run() {
                // Only loaded items can change; ids not in the list are passed over.
                for (QvAlarmMsgItem item : alarms.getList()) {
                    if (ids.contains(item.getId())) {
                        item.setMsgState(1);
                    }
                }
            }
        });
    }

    /** Deletes every alarm under the filter, on all its pages; the list is then empty. */
    @Override
    public void deleteAllAlarms(final AlarmFilter filter, AlarmContract.AlarmCallback callback) {
        Observable<Integer> deleteAll = Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> ids = new ArrayList<>();
                // Every id is collected first, page by page from cursor "0", and then one delete
                // request is made.
                String maxId = "0";
                List<QvAlarmMsgItem> page;
                do {
                    // blockingFirst waits for each page in turn. This runs on the io thread set
                    // below, and a failed page ends the stream with its error.
                    QvAlarmMsg msg = page(filter, maxId).blockingFirst();
                    page = msg.getList();
                    ids.addAll(ids(page));
                    maxId = msg.getMaxId();
                } while (page.size() == PAGE_SIZE);
                return ids;
            }
        }).flatMap(new Function<List<String>, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(List<String> ids) {
                // With nothing to delete, 0 is emitted without a request, so change still clears
                // the list.
                return ids.isEmpty() ? Observable.just(0) : retryOn404(QvAlarmCore.getInstance().deleteAlarmList(ids));
            }
        }).subscribeOn(Schedulers.io());
        change(deleteAll, callback, new Runnable() {
            @Override
            public void run() {
                // The cleared list carries cursor "", the value that marks no further page.
                alarms = new QvAlarmMsg();
                alarms.setMaxId("");
            }
        });
    }

    /** The recordings of the device's card from a little before the alarm to a little after it. */
    @Override
    public Observable<QvSearchMedia> searchMedia(final Device device, final AlarmInfo alarmInfo) {
        return Observable.fromCallable(new Callable<QvSearchParam>() {
            @Override
            public QvSearchParam call() {
                // The port lookups run inside the callable, on whatever scheduler the caller
                // subscribes on.
                DeviceList.getDevCgiPort(device);
                DeviceList.getDevPort(device);
                Calendar start = new QvDateTime(alarmInfo.getTime()).toCalendar();
                // A clone, so moving start back does not move end: an alarm at 12:00:00 gives
                // 11:59:30 to 12:01:00.
                Calendar end = (Calendar) start.clone();
                start.add(Calendar.SECOND, -CLIP_BEFORE_SECONDS);
                end.add(Calendar.SECOND, CLIP_AFTER_SECONDS);
                return new QvSearchParam(alarmInfo.getChNum(), alarmInfo.getEvent(), 0, new QvDateTime(start), new QvDateTime(end));
            }
        }).flatMap(new Function<QvSearchParam, ObservableSource<QvSearchMedia>>() {
            @Override
            public ObservableSource<QvSearchMedia> apply(QvSearchParam param) {
                return QvDeviceCore.getInstance().getRecord(device.parseQvDevice(), param);
            }
        });
    }

    @Override
    public void onDestroy() {
        // clear cancels the pending requests and leaves the container usable.
        disposables.clear();
    }

    /** A page of the alarms under the filter, older than maxId. */
    private Observable<QvAlarmMsg> page(AlarmFilter filter, String maxId) {
        // "DEFAULT_DEVICE_ID" becomes "" and "-1" becomes event 0. Any other type must be an
        // integer string, or parseInt throws here rather than through the observable.
        String devId = "DEFAULT_DEVICE_ID".equals(filter.getDeviceId()) ? "" : filter.getDeviceId();
        int event = "-1".equals(filter.getEventType()) ? 0 : Integer.parseInt(filter.getEventType());
        String startTime = "", endTime = "";
        if (!"DEFAULT_ALL_DATE".equals(filter.getDate())) {
            try {
                // The day is reparsed from "yyyy-M-d" to zero-padded "yyyy-MM-dd" and widened to
                // 00:00:00 through 23:59:59.
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        .format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(filter.getDate()));
                startTime = day + " 00:00:00";
                endTime = day + " 23:59:59";
            } catch (ParseException e) {
                // A bad date becomes an observable error, so it reaches the callers' error paths.
                return Observable.error(e);
            }
        }
        return retryOn404(QvAlarmCore.getInstance().getAlarmList(devId, event, startTime, endTime, maxId, PAGE_SIZE));
    }

    /** A 404 means the alarm session is gone: its cookie is cleared and the call made again. */
    private static <T> Observable<T> retryOn404(Observable<T> call) {
        // At most three retries, so four attempts in all. The cookie is cleared before each retry,
        // and any other error is passed on at once.
        return call.retry(3, new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable throwable) {
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
                    CookieHelper.getInstance().clearAlarmCookie();
                    return true;
                }
                return false;
            }
        });
    }

    private void change(Observable<Integer> call, final AlarmContract.AlarmCallback callback, final Runnable onDone) {
        disposables.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                // The edit runs before sections so that the day numbers match the edited list.
                onDone.run();
                callback.onAlarmReceived(sections());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.error("alarm change failed: " + throwable);
                // On failure the list goes back unchanged and is not renumbered.
                callback.onAlarmReceived(alarms);
            }
        }));
    }

    private QvAlarmMsg remove(List<String> ids) {
        for (Iterator<QvAlarmMsgItem> it = alarms.getList().iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getId())) {
                it.remove();
            }
        }
        return sections();
    }

    /** Numbers the days of the list from 0, so that each day's alarms share a header. */
    private QvAlarmMsg sections() {
        // Relies on the list being ordered by day: the text before the first space of each time is
        // compared with the previous item's. Days d1, d1, d2 give sections 0, 0, 1, and a day that
        // comes back after another gets a new number.
        int section = -1;
        String day = null;
        for (QvAlarmMsgItem item : alarms.getList()) {
            String itemDay = item.getTime().split(" ")[0];
            if (!itemDay.equals(day)) {
                day = itemDay;
                section++;
            }
            item.setSection(section);
        }
        return alarms;
    }

    private static List<String> ids(List<QvAlarmMsgItem> items) {
        List<String> ids = new ArrayList<>();
        for (QvAlarmMsgItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
