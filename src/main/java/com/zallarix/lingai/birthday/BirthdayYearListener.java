/*
 * Refreshes the month and day wheels whenever the year wheel's index changes, unless
 * yearWheel.isScrolling is set, in which case BirthdayWheelStopListener does the same work after
 * the scroll. It reads the previous year, month and day indices from tagView's tag and rebuilds
 * the month list for the new year. It keeps the old month index if it exists or else takes the
 * last month, then rebuilds and clamps the day the same way.
 */
package com.zallarix.lingai.birthday;

import android.content.Context;
import android.widget.TextView;

import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.view.wheelview.OnWheelChangedListener;
import com.zallarix.lingai.view.wheelview.WheelAdapterHelper;
import com.zallarix.lingai.view.wheelview.WheelView;

/**
 * 年份滚轮Listener
 */
final class BirthdayYearListener implements OnWheelChangedListener {
    final WheelView yearWheel;
    final TextView tagView;
    final String[] years;
    final Context context;
    final WheelView monthWheel;
    final WheelView dayWheel;

    BirthdayYearListener(WheelView yearWheel, TextView tagView, String[] years, Context context, WheelView monthWheel, WheelView dayWheel) {
        this.yearWheel = yearWheel;
        this.tagView = tagView;
        this.years = years;
        this.context = context;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!yearWheel.isScrolling) {
            // The tag must already hold a three-element array before the first change.
            int[] last = (int[]) tagView.getTag();
            // newValue indexes the years array, whose entries must parse as integers.
            final int newYear = Integer.parseInt(years[newValue]);
            String[] months = TimeUtils.getMonthOptions(newYear);//根据当前年，获取月份
            WheelAdapterHelper.setItems(context, monthWheel, months);//刷新月份列表
            int newMonth;
            if (months.length - 1 >= last[1]) {//如果之前选中日期的月份不超过刷新后月份数组长度-1
                monthWheel.setCurrentItem(last[1]);//设置当前位置为之前选中日期的月份
                newMonth = Integer.parseInt(months[last[1]]);//计算新月份值
            } else {//否则，设置当前位置为刷新后月份数组长度-1
                monthWheel.setCurrentItem(months.length - 1);
                newMonth = Integer.parseInt(months[months.length - 1]);
            }

            String[] days = TimeUtils.getDayOptions(newYear, newMonth);//根据当前年与月份，获取日
            WheelAdapterHelper.setItems(context, dayWheel, days);//刷新日列表
            if (days.length - 1 >= last[2]) {//如果之前选中的日不超过刷新后天数组的长度-1
                dayWheel.setCurrentItem(last[2]);//设置当前位置为之前选中日期的天
                // The tag now holds newValue as the year index and the month number minus one as
                // the month slot.
                tagView.setTag(new int[]{newValue, newMonth - 1, last[2]});
            } else {
                dayWheel.setCurrentItem(days.length - 1);//否则，设置当前位置为刷新后天数组的长度-1
                tagView.setTag(new int[]{newValue, newMonth - 1, days.length - 1});
            }
        }
    }
}
