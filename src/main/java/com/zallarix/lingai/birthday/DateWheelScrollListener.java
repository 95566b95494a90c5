/*
 * Month-wheel scroll listener for the year/month/day dialog. Scroll start raises the month wheel's
 * scrolling flag. Scroll stop clears the flag, refills the day wheel for the chosen year and
 * month, keeps the earlier day index when the new list is long enough or else moves to the last
 * day, and stores the year, month and day indexes as the button tag.
 */
package com.zallarix.lingai.birthday;

import android.content.Context;
import android.widget.TextView;

import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.view.wheelview.OnWheelScrollListener;
import com.zallarix.lingai.view.wheelview.WheelAdapterHelper;
import com.zallarix.lingai.view.wheelview.WheelView;

final class DateWheelScrollListener implements OnWheelScrollListener {

	final WheelView monthWheel;
	final TextView tagView;
	final String[] years;
	final WheelView yearWheel;
	final Context context;
	final WheelView dayWheel;
	
	DateWheelScrollListener(WheelView monthWheel, TextView tagView, String[] years,
			WheelView yearWheel, Context context, WheelView dayWheel) {
		
		this.monthWheel = monthWheel;
		this.tagView = tagView;
		this.years = years;
		this.yearWheel =yearWheel;
		this.context= context;
		this.dayWheel =dayWheel;
	} 


	@Override
	public void onScrollStart(WheelView wheel) {
		monthWheel.scrolling = true;
	}

	@Override
	public void onScrollStop(WheelView wheel) {
		monthWheel.scrolling = false;
		
		// The tag must already hold three ints here; only its day entry is reused.
		int[] dateSelect= (int[])tagView.getTag();
		
		int yearSelect =Integer.parseInt(years[yearWheel.getCurrentItem()]);
		String[] months = TimeUtils.getMonthOptions(yearSelect);
		// days
		int monthSel = monthWheel.getCurrentItem() >= months.length?Integer.parseInt(months[months.length-1]) : Integer.parseInt(months[monthWheel.getCurrentItem()]);
		String[] days = TimeUtils.getDayOptions(yearSelect, monthSel);
		WheelAdapterHelper.setItems(context, dayWheel, days);
		
		// For example, a kept day index of 30 with a 28-day list becomes 27, the last index.
		if(days.length-1>=dateSelect[2]){
			dayWheel.setCurrentItem(dateSelect[2]);
			tagView.setTag(new int[]{ yearWheel.getCurrentItem() ,monthWheel.getCurrentItem(),dateSelect[2]});
		}else{
			dayWheel.setCurrentItem(days.length-1);
			tagView.setTag(new int[]{
					yearWheel.getCurrentItem(), 
					monthWheel.getCurrentItem(),
					days.length-1});
		}

		
	}
	

}
