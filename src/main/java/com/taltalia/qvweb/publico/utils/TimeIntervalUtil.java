/*
 * Gates login alarms with a shared seconds timestamp that is reset once more than 100 seconds have
 * passed.
 */
package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.utils.LogUtil;

/**
 * 时间间隔 类
 */
public class TimeIntervalUtil {

    private static long savedTime ;

    public static boolean mIsNeedLoginAlarm = true; // 需要登陆报警吗

    public static boolean isInLimitedTime(){

        long urTime = System.currentTimeMillis() / 1000;
        LogUtil.i("urTime - savedTime = " + (urTime - savedTime));

        // Example: stored 1000, now 1101 gives 101, so false and stored becomes 1101; at 1100,
        // true.
        if ((urTime - savedTime) > 100) {
            savedTime = urTime;
            return false;
        } else {
            return true;
        }
    }

    public static void setIsLoginAlarm(boolean isLoginAlarm){
        mIsNeedLoginAlarm =  isLoginAlarm;
    }


    public static boolean  getIsLoginAlarm(){

        // Disabled alarms skip the window check, leaving the timestamp untouched.
        if(mIsNeedLoginAlarm && isInLimitedTime()){
            return true;
        }else{
            return false;
        }

    }

}
