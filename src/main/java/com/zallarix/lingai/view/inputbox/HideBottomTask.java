/*
 * Posted by InputBoxBase.hideBottomView, so the bottom panel becomes GONE on a later UI-thread
 * pass.
 */
package com.zallarix.lingai.view.inputbox;

import android.view.View;

class HideBottomTask implements Runnable {
	final InputBoxBase owner;
	
	HideBottomTask(InputBoxBase owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.bottomView.setVisibility(View.GONE);
	}
}
