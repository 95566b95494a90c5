/*
 * Scroll listener for the region dialog's province wheel. On start it sets the wheel's scrolling
 * flag, so ProvinceWheelListener skips intermediate changes. On stop it clears the flag, reloads
 * the city wheel for the chosen province with the same overseas flag, and resets the button tag.
 */
package com.zallarix.lingai.birthday;

import android.content.Context;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.view.wheelview.OnWheelScrollListener;
import com.zallarix.lingai.view.wheelview.RegionData;
import com.zallarix.lingai.view.wheelview.WheelAdapterHelper;
import com.zallarix.lingai.view.wheelview.WheelView;

final class ProvinceScrollListener implements OnWheelScrollListener {

	final WheelView provinceWheel;
	final boolean overseas;
	final Context context;
	final WheelView cityWheel;
	final TextView tagView;
	
	ProvinceScrollListener(WheelView provinceWheel, boolean overseas, Context context,
			WheelView cityWheel, TextView tagView) {
		this.provinceWheel= provinceWheel;
		this.overseas = overseas;
		this.context = context;
		this.cityWheel = cityWheel;
		this.tagView = tagView;
	} 


	@Override
	public void onScrollStart(WheelView wheel) {
		provinceWheel.scrolling = true;
	}

	@Override
	public void onScrollStop(WheelView wheel) {
		provinceWheel.scrolling = false;
		LogHelper.info("onScrollingFinished",""+wheel.getCurrentItem());
		String[] citys = RegionData.getCities(provinceWheel.getCurrentItem(),overseas);
		WheelAdapterHelper.setItems(context, cityWheel,citys);
		
		int[] selectItems = new int[2];
		selectItems[0] = provinceWheel.getCurrentItem();
		// The city index resets to 0 because the city list was just replaced; the tag assumes the
		// first city of the new list.
		selectItems[1] = 0;
		tagView.setTag(selectItems);
		
	}
	

}
