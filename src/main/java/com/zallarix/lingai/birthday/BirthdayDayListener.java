/*
 * Rebuilds the day wheel when the selected month index changes. The previous selection lives in
 * tagView's tag as an int array of year index, month index and day index. The handler keeps the
 * old day index if the new month still has it, otherwise moves to the last day, and writes the new
 * triple back to the tag.
 */
package com.zallarix.lingai.birthday;

import android.content.Context;
import android.widget.TextView;

import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.view.wheelview.OnWheelChangedListener;
import com.zallarix.lingai.view.wheelview.WheelAdapterHelper;
import com.zallarix.lingai.view.wheelview.WheelView;

/**
 * 月份滚轮Listener，刷新日列表
 */
final class BirthdayDayListener implements OnWheelChangedListener {
    final WheelView monthWheel;
    final TextView tagView;
    final String[] years;
    final WheelView yearWheel;
    final Context context;
    final WheelView dayWheel;

    BirthdayDayListener(WheelView monthWheel, TextView tagView, String[] years, WheelView yearWheel, Context context, WheelView dayWheel) {
        this.monthWheel = monthWheel;
        this.tagView = tagView;
        this.years = years;
        this.yearWheel = yearWheel;
        this.context = context;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // No refresh happens while monthWheel's isScrolling flag is set.
        if (!monthWheel.isScrolling) {
            int[] last = (int[]) tagView.getTag();
            final int year = Integer.parseInt(years[yearWheel.getCurrentItem()]);
            String[] days = TimeUtils.getDayOptions(year, Integer.parseInt(TimeUtils.getMonthOptions(year)[newValue]));
            WheelAdapterHelper.setItems(context, dayWheel, days);
            // Clamp example: last[2] is 30 and the month has 30 day options, so 29 >= 30 fails and
            // the day index becomes 29.
            if (days.length - 1 >= last[2]) {
                dayWheel.setCurrentItem(last[2]);
                tagView.setTag(new int[]{yearWheel.getCurrentItem(), newValue, last[2]});
            } else {
                dayWheel.setCurrentItem(days.length - 1);
                tagView.setTag(new int[]{yearWheel.getCurrentItem(), newValue, days.length - 1});
            }
        }
    }
}
