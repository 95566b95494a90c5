/*
 * Runnable that plays the owning AlertBanner's riseOutAnim on the banner view; both fields are
 * read when it runs, not when it is built.
 */
package com.zallarix.lingai.base;

class TitleActivityShowRunnable implements Runnable {

	final TitleActivity.AlertBanner owner;
	
	TitleActivityShowRunnable(TitleActivity.AlertBanner alertBanner) {
		owner = alertBanner;
	}
	
	@Override
	public void run() {
		owner.view.startAnimation(owner.riseOutAnim);
	}

}
