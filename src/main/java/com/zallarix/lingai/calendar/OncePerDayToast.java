/*
 * Records an analytics event at most once per local calendar day for each account and key. Each
 * call reads the last recorded time stored through SharedPrefs under the current account id and
 * keyType, defaulting to -1. Only when no time is stored or the stored one falls on another day
 * does it fire the event and store the current time, so a later call on the same day finds that
 * time and skips.
 */
package com.zallarix.lingai.calendar;

import android.text.format.DateUtils;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.stats.Analytics;

import java.util.TimeZone;

public class OncePerDayToast {

    /**
     * 获取本地时区下的天序号
     *
     * @param mTime
     * @return 天序号
     */
    private static long getDayIndex(long mTime) {
        // Adding the zone's offset at that instant makes the division count local days: in UTC+8
        // the offset is 28,800,000 ms, so 57,600,000 ms (local midnight of the second day) gives
        // 86,400,000 / 86,400,000 = 1.
        TimeZone timezone = TimeZone.getDefault();
        return (timezone.getOffset(mTime) + mTime) / (DateUtils.DAY_IN_MILLIS);
    }

    public static void showOncePerDay(String keyType,String content){

        /*判断是否是同一天*/
        long lastTime = SharedPrefs.getUserLong(Account.getAccount().getId(), keyType, -1l);
        long currentTime = System.currentTimeMillis();
        if (lastTime < 0 || !isSameDay(lastTime,currentTime)) {
            Analytics.onEvent(LingAiApplication.getInstance2(), content);
            SharedPrefs.putUserLong(Account.getAccount().getId(),keyType,currentTime);
        }
    }

    /**
     * 是否是同一天
     *
     * @param day1 第一天
     * @param day2 第二天
     * @return true ? 同一天 : 不同一天
     */
    public static boolean isSameDay(long day1,long day2){
        long diffTime = day1 - day2;
        // Both conditions must hold: the times must be less than 24 hours apart either way and
        // have the same local day index, each index using the zone offset at its own instant.
        return diffTime < DateUtils.DAY_IN_MILLIS && diffTime > -DateUtils.DAY_IN_MILLIS
                && getDayIndex(day1) == getDayIndex(day2);
    }

    public static void showOncePerDayLegacy(String keyType,String content){
        long lastTime = SharedPrefs.getUserLong(Account.getAccount().getId(), keyType, -1l);
        long currentTime = System.currentTimeMillis();
        if (lastTime < 0 || !isSameDay(lastTime,currentTime)) {
            Analytics.onEvent(LingAiApplication.getInstance2(), content);
            SharedPrefs.putUserLong(Account.getAccount().getId(),keyType,currentTime);
        }
    }
}
