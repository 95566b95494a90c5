/*
 * Converts timestamps into display strings and date picker options. Most formatters use
 * SimpleDateFormat in the default time zone; some take seconds and others milliseconds.
 * getElapsedTime splits the time since a timestamp into days, hours, minutes and seconds, and
 * formatFriendlyTime and formatElapsed build on it, while formatTimeByMode relies on isToday. The
 * year, month and day option builders read the current date in GMT+8 and limit the latest
 * selectable date to about 18 years before it. timeOffset is shared static state that only
 * getElapsedTime subtracts from the clock.
 */
package com.zallarix.lingai.calendar;

import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间相关工具类
 */
public class TimeUtils {

    /**
     * 时间差(毫秒),计算经过时间时从当前时间中减去
     */
    public static long timeOffset = 0;


    /**
     * Result of getElapsedTime; hours, minutes and seconds stay 0 unless days is 0 or less.
     */
    public static class TextTime {

        public long timestamp;
        public long days;
        public long hours;
        public long minutes;
        public long seconds;

        @Override
        public String toString() {
            return "TextTime{day=" + days + ", hour=" + hours + ", minute=" + minutes + ", second=" + seconds + "}";
        }
    }

    /**
     * 获取当天零点零分零秒的毫秒数
     *
     * @return
     */
    public static long getTodayStartMillis() {
        // Uses the default time zone; HOUR_OF_DAY is set after HOUR, and Calendar resolves the
        // hour from the most recently set field, so the result is today's local midnight.
        Calendar calendar = Calendar.getInstance();
        /*HOUR 指示上午或下午的小时, 12小时制*/
        calendar.set(Calendar.HOUR, 0);
        /*HOUR_OF_DAY 指示一天中的小时, 24小时制*/
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        /*分*/
        calendar.set(Calendar.MINUTE, 0);
        /*秒*/
        calendar.set(Calendar.SECOND, 0);
        /*毫秒*/
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * 获取经过的时间
     *
     * @param timestamp 开始时间戳
     * @param jndge     未使用
     * @return
     */
    public static TextTime getElapsedTime(long timestamp, boolean jndge) {

        // A positive timeOffset moves "now" earlier and so shortens every elapsed time computed
        // here.
        long now = System.currentTimeMillis() - timeOffset;

        /* 从开始时间到现在所经过的毫秒数*/
        long elapsedTime = now - timestamp;

        /**文本时间model*/
        TextTime textTime = new TextTime();
        textTime.timestamp = timestamp;

        /*elapsedTime / DateUtils.DAY_IN_MILLIS 经过的天数*/
        textTime.days = elapsedTime / DateUtils.DAY_IN_MILLIS;

        /*毫秒取余*/
        long leftDay = elapsedTime % DateUtils.DAY_IN_MILLIS;

        // A remainder larger than the time since today's local midnight means the timestamp lies
        // before today, so it counts as another day: at 01:00, a timestamp from 23:00 yesterday
        // gives elapsed 2 h, days 0 and remainder 2 h > 1 h, so days becomes 1.
        if (leftDay > now - getTodayStartMillis()) {//如果毫秒数 > 当前时间 - 当天零点零分零秒的时间  也就是超过当天了
            textTime.days += 1;//天数后移
        }

        // Each finer field is the total in its unit minus the larger units: elapsed 3,725,000 ms
        // gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3600 - 120 = 5.
        if (textTime.days <= 0) {//天数不大于0

            /*获取小时*/
            textTime.hours = elapsedTime / DateUtils.HOUR_IN_MILLIS - textTime.days * 24;

            /*获取分*/
            textTime.minutes = elapsedTime / DateUtils.MINUTE_IN_MILLIS
                    - textTime.days * 24 * 60
                    - textTime.hours * 60;

            /*获取秒*/
            textTime.seconds = elapsedTime / DateUtils.SECOND_IN_MILLIS
                    - textTime.days * 24 * 60 * 60
                    - textTime.hours * 60 * 60
                    - textTime.minutes * 60;
        }

        return textTime;
    }

    /**
     * Takes seconds, and the (long) cast drops fractional seconds before multiplying by 1000. Both
     * dates use dashes, so split("-") yields year, month, day, hour, minute and second at indexes
     * 0 to 5, and the first three choose between HH:mm and MM-dd.
     */
    public static String formatDayOrTime(double time) {

        String currentDate;
        /*同一天返回HH:mm, 否则返回MM-dd; time单位为秒*/
        long currentTime = System.currentTimeMillis();

        /*转换成真正的毫秒数*/
        currentDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date((long) time * 1000));

        String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(currentTime));

        String[] currentDateStrings = currentDate.split("-");

        String[] dateStrings = date.split("-");

        if (currentDateStrings[2].equals(dateStrings[2])
                && currentDateStrings[1].equals(dateStrings[1])
                && currentDateStrings[0].equals(dateStrings[0]))           //年月日相等
        {
            /*HH:mm*/
            return currentDateStrings[3] + ":" + currentDateStrings[4];
        } else {

            Date nowDate = new Date();

            nowDate.setHours(0);
            nowDate.setMinutes(0);
            nowDate.setSeconds(0);

            /*昨天时间*/
            Date yesterday = new Date(nowDate.getTime() - DateUtils.DAY_IN_MILLIS);

            return currentDateStrings[1] + "-" + currentDateStrings[2];
        }
    }

    /**
     * 根据type显示时间格式
     *
     * @param createTime
     * @return
     */
    public static String formatTimeByMode(double createTime, int type) {
        // createTime is in seconds, and the product is a double of milliseconds that
        // SimpleDateFormat.format(Object) accepts as a Number. Type 1 prefixes "昨天 " whenever
        // isToday is false, and any type other than 1 or 2 returns null.
        SimpleDateFormat format = null;
        String currentDate = null;
        if (type == 1) {
            format = new SimpleDateFormat("HH:mm");
            currentDate = format.format(createTime * 1000);
            if (!isToday((long) createTime))
                currentDate = "昨天 " + currentDate;
        } else if (type == 2) {
            format = new SimpleDateFormat("MM-dd");
            currentDate = format.format(createTime * 1000);
        }

        return currentDate;
    }

    /**
     * 格式化为HH:mm，如 "14:30" (24小时制)
     *
     * @param currentTime 单位为毫秒 1000ms = 1s
     */
    public static String formatHourMinute(long currentTime) {

        String currentDate = new SimpleDateFormat("HH:mm").format(currentTime);
        return currentDate;
    }

    public static String formatTextTime(TextTime textTime) {
        String currentDate;
        // Compares the timestamp's year, read in the default zone, with the year of the shifted
        // Beijing date; a timestamp from an earlier year gets the year in its text.
        Date now = getBeijingNow();
        Date date = new Date();
        date.setTime(textTime.timestamp);
        if (date.getYear() < now.getYear()) {
            currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(textTime.timestamp);
        } else {
            currentDate = new SimpleDateFormat("MM-dd HH:mm").format(textTime.timestamp);
        }
        return currentDate;
    }


    /**
     * time is in seconds. The Date setters leave the milliseconds, which the division by 1000
     * drops, and any time strictly after local midnight returns true, future times included.
     */
    public static boolean isToday(Long time) {
        Date date = new Date();
        Log.i("date", "now" + date.getTime());

        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);

        Date d = new Date();
        d.setTime(time * 1000);
        Log.i("date", "today time:" + date.getTime() + "   date:" + d.getTime());

        if (time > (date.getTime() / 1000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For the year 18 years before the current GMT+8 year, only months up to the current one are
     * offered, so in June that is "1" to "6"; every other year gets "1" to "12".
     */
    public static String[] getMonthOptions(int selectYear) {
        /**配置8小时时差，这是北京所在时区*/
        Time time = new Time("GMT+8");
        /* 取得系统时间*/
        time.setToNow();
        int year = time.year;
        int month = time.month + 1;

        String[] monthString;
        if (selectYear == year - 18) {
            monthString = new String[month];
            for (int monthIndex = 0, monthParam = 0; monthIndex < month; monthIndex++) {
                monthString[monthIndex] = String.valueOf(++monthParam);
            }
        } else {
            monthString = new String[12];
            for (int monthIndex = 0, monthParam = 0; monthIndex < 12; monthIndex++) {
                monthString[monthIndex] = String.valueOf(++monthParam);
            }
        }
        return monthString;
    }

    public static String[] getDayOptions(int selectYear, int selectMonth) {
        // Rolling DAY_OF_MONTH back from the 1st wraps to the month's last day without changing
        // the month, which gives its length, for example 29 for February in a leap year.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, selectYear);
        // 注意java日历中月份从0-11
        cal.set(Calendar.MONTH, selectMonth - 1);
        // 获取某月最大天数
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // 滚动到本月最后一天
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        // 返回当前月份天数
        int dayNumber = cal.get(Calendar.DAY_OF_MONTH);

        /**配置8小时时差，这是北京所在时区*/
        Time time = new Time("GMT+8");
        /* 取得系统时间*/
        time.setToNow();
        int year = time.year;
        int month = time.month + 1;
        // Yesterday's day number, so today is excluded in the limit month: on the 10th the options
        // are "1" to "9", and on the 1st the array is empty.
        int day = time.monthDay - 1;

        String[] dayString;

        if (selectYear == year - 18 && month == selectMonth) {
            dayString = new String[day];
            for (int indexDay = day - 1; indexDay >= 0; indexDay--) {
                dayString[indexDay] = String.valueOf(day--);
            }
        } else {
            dayString = new String[dayNumber];
            for (int indexDay = dayNumber - 1; indexDay >= 0; indexDay--) {
                dayString[indexDay] = String.valueOf(dayNumber--);
            }
        }
        return dayString;
    }

    /**
     * Shows HH:mm only while getElapsedTime counts no day, so a time from before today's midnight
     * already shows as MM-dd.
     */
    public static String formatFriendlyTime(long timestamp) {
        TextTime time = getElapsedTime(timestamp, true);

        if (time.days < 1) {
            return formatHourMinute(time.timestamp);
        } else {
            return new SimpleDateFormat("MM-dd").format(time.timestamp);
        }
    }

    public static Date getBeijingNow() {
        Date date = new Date();
        long now = System.currentTimeMillis();

        // getTimezoneOffset gives the minutes from local time to UTC, so dividing by 60 gives
        // whole hours, and adding 8 shifts the instant so its local fields read as GMT+8: in UTC+8
        // the shift is -480 / 60 + 8 = 0, and in UTC it is 8 hours.
        date.setTime(now + (date.getTimezoneOffset() / 60 + 8) * 60 * 60 * 1000);

        return date;
    }

    public static String formatElapsed(long timestamp) {
        // formatTextTime reads only the timestamp field, so the computed elapsed fields do not
        // affect this result.
        TextTime time = getElapsedTime(timestamp, true);
        String result = formatTextTime(time);
        if (result == null) {
            result = "" + timestamp;
        }
        return result;
    }

    public static String[] getYearOptions() {
        /**配置8小时时差，这是北京所在时区*/
        Time time = new Time("GMT+8");
        /* 取得系统时间*/
        time.setToNow();
        int year = time.year;

        // Holds 42 consecutive years in ascending order: index 41 holds the current GMT+8 year
        // minus 18, and index 0 holds that year minus 59.
        String[] yearString = new String[42];
        for (int index = yearString.length - 1; index >= 0; index--) {
            yearString[index] = String.valueOf(year - 18);
            --year;
        }
        return yearString;
    }

    /**
     * 格式化为 yyyy年MM月dd日 的日期.
     *
     * @param timestamp 单位为毫秒 System.currentTimeMillis()
     */
    public static String formatChineseDate(long timestamp) {

        return new SimpleDateFormat("yyyy年MM月dd日").format(timestamp);
    }

    public static String formatShortDate(long timestamp) {
        return new SimpleDateFormat("yy-MM-dd").format(timestamp);
    }

    /**
     * The calendar day of a time in milliseconds, e.g. "2024-05-01".
     */
    public static String formatDay(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
    }


}
