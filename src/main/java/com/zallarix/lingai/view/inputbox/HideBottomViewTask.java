/*
 * Posted by AutoHideInputLayout.hideBottomView, so the bottom panel becomes GONE on a later
 * UI-thread pass.
 */
package com.zallarix.lingai.view.inputbox;

import android.view.View;

class HideBottomViewTask implements Runnable {
	final AutoHideInputLayout owner;
	
	HideBottomViewTask(AutoHideInputLayout owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.bottomView.setVisibility(View.GONE);
	}
}
