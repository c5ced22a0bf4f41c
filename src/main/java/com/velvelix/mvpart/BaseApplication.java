/*
 * Keeps a static reference to the running application and registers an Android log adapter with
 * Logger at startup. It also keeps a static list of activities that callers add and remove by
 * hand.
 */
package com.velvelix.mvpart;

import android.app.Activity;
import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static List<Activity> activityList = new ArrayList<>();
    private static List<Activity> tempActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance=this;
        Logger.addLogAdapter(new AndroidLogAdapter());

    }

    public static BaseApplication getInstance() {
        return instance;
    }


    public static void addActivity(Activity activity){
        // Null is ignored; the same activity may be added twice, and remove drops only its first
        // entry.
        if(null!=activity)
            activityList.add(activity);
    }

    public static void removeActivity(Activity activity){
        if(null!=activity)
            activityList.remove(activity);
    }

}
