/*
 * Runnable that calls performDeferredHide on its XListView when posted.
 */
package com.zallarix.lingai.view.xlistview;

 class DeferredHideTask implements Runnable {
	 final XListView listView;

	 DeferredHideTask(final XListView listview) {
		 super();
		 listView = listview;
	 }

	 public void run() {
		 listView.performDeferredHide();
	 }

}
