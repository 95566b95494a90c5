/*
 * Change listener for the region dialog's province wheel. For a change made while the wheel is not
 * scrolling, it loads the new province's cities into the city wheel and sets the button tag to
 * {new province, 0}. Changes made during a scroll are left to ProvinceScrollListener, which does
 * the same work once the scroll stops.
 */
package com.zallarix.lingai.birthday;

import android.content.Context;
import android.widget.TextView;

import com.zallarix.lingai.view.wheelview.RegionData;
import com.zallarix.lingai.view.wheelview.WheelAdapterHelper;
import com.zallarix.lingai.view.wheelview.OnWheelChangedListener;
import com.zallarix.lingai.view.wheelview.WheelView;

final class ProvinceWheelListener implements OnWheelChangedListener {


	final WheelView wheel;
	final boolean overseas;
	final Context context;
	final WheelView cityWheel;
	final TextView tagView;
	
	ProvinceWheelListener(WheelView wheel, boolean overseas, Context context, WheelView cityWheel,
			TextView tagView) {
		this.wheel = wheel;
		this.overseas = overseas;
		this.context = context;
		this.cityWheel = cityWheel;
		this.tagView = tagView;
	}



	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The flag is read from the province wheel captured at construction, not from the
		// callback's argument.
		if (!this.wheel.scrolling) {
			String[] citys = RegionData.getCities(newValue,overseas);
			WheelAdapterHelper.setItems(context, cityWheel,citys);
			
			int[] selectItems = new int[2];
			selectItems[0] = newValue;
			selectItems[1] = 0;
			tagView.setTag(selectItems);
			
		} 
	}

	
	
}
