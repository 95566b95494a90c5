/*
 * Sizes the bottom panel to the keyboard height, shows it, and stores that height raised to at
 * least the panel minimum under input_box_height. With h 600 and a minimum of 800, it stores 800
 * while the panel stays 600 tall.
 */
package com.zallarix.lingai.view.inputbox;

import android.view.View;
import android.widget.RelativeLayout;

import com.zallarix.lingai.calendar.SharedPrefs;

class SetBottomHeightTask implements Runnable {
	final InputBoxBase owner;
	final int h;
	
	SetBottomHeightTask(InputBoxBase owner, int h){
		this.owner = owner;
		this.h = h;
	}
	
	@Override
	public void run() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) owner.bottomView
				.getLayoutParams();
		p.height = h;
		owner.bottomView.setLayoutParams(p);
		owner.bottomView.setVisibility(View.VISIBLE);
		int kh = h;
		if(kh < owner.bottomViewMinHeight)
			kh = owner.bottomViewMinHeight;
		SharedPrefs.putInt("input_box_height", kh);
	}
}
