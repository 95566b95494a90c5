/*
 * Completes the month and day refresh once a wheel scroll ends, since the year listener skips its
 * work while yearWheel.isScrolling is true. onScrollStart raises that flag and onScrollStop lowers
 * it. It then rebuilds the month options for the chosen year and picks a month index from the old
 * one in tagView's tag. Finally it rebuilds the day options, clamps the day the same way and
 * stores the result back in the tag.
 */
package com.zallarix.lingai.birthday;

import android.content.Context;
import android.widget.TextView;

import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.view.wheelview.OnWheelScrollListener;
import com.zallarix.lingai.view.wheelview.WheelAdapterHelper;
import com.zallarix.lingai.view.wheelview.WheelView;

/**
 * 滚轮滚动Listener
 */
final class BirthdayWheelStopListener implements OnWheelScrollListener {

    final WheelView yearWheel;
    final TextView tagView;
    final String[] years;
    final Context context;
    final WheelView monthWheel;
    final WheelView dayWheel;

    BirthdayWheelStopListener(WheelView yearWheel, TextView tagView, String[] years, Context context, WheelView monthWheel, WheelView dayWheel) {
        this.yearWheel = yearWheel;
        this.tagView = tagView;
        this.years = years;
        this.context = context;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onScrollStart(WheelView wheel) {
        // The flag goes on yearWheel no matter which wheel is passed in as starting to scroll.
        yearWheel.isScrolling = true;
    }

    @Override
    public void onScrollStop(WheelView wheel) {
        yearWheel.isScrolling = false;//滚动期间年份滚轮的变化Listener不刷新月份与日，这里补上
        int[] last = (int[]) tagView.getTag();
        final int newYear = Integer.parseInt(years[yearWheel.getCurrentItem()]);
        String[] months = TimeUtils.getMonthOptions(newYear);
        WheelAdapterHelper.setItems(context, monthWheel, months);
        int newMonth;
        if (months.length - 1 >= last[1]) {
            monthWheel.setCurrentItem(last[1]);//之前选中的，月份存在新的月份数组里面，则直接设置月份数组被选择到之前的月份
            newMonth = Integer.parseInt(months[last[1]]);
        } else if (last[1] == 11 && months.length > 1) {
            monthWheel.setCurrentItem(months.length - 2);//不存在选中的月份，且原先选中的是12月，则停在倒数第二个月份
            newMonth = Integer.parseInt(months[months.length - 2]);
        } else {
            monthWheel.setCurrentItem(months.length - 1);
            newMonth = Integer.parseInt(months[months.length - 1]);
        }

        String[] days = TimeUtils.getDayOptions(newYear, newMonth);
        WheelAdapterHelper.setItems(context, dayWheel, days);
        if (days.length - 1 >= last[2]) {//判断新的日数组中，是否存在之前选择的日
            dayWheel.setCurrentItem(last[2]);
            // The stored month slot is the parsed month number minus one, not the wheel index set
            // above.
            tagView.setTag(new int[]{yearWheel.getCurrentItem(), newMonth - 1, last[2]});
        } else {
            dayWheel.setCurrentItem(days.length - 1);
            tagView.setTag(new int[]{yearWheel.getCurrentItem(), newMonth - 1, days.length - 1});
        }
    }
}
