/*
 * Runnable that plays the FragmentAlertBanner's outAnim on the banner view when run.
 */
package com.zallarix.lingai.base;

class TitleFragmentShowRunnable implements Runnable {

	final TitleFragment.FragmentAlertBanner owner;
	
	TitleFragmentShowRunnable(TitleFragment.FragmentAlertBanner fragmentAlertBanner) {
		owner = fragmentAlertBanner;
	}
	
	@Override
	public void run() {
		owner.view.startAnimation(owner.outAnim);
	}

}
