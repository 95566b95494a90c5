/*
 * Runnable that calls onLoadComplete on its XListView, so that call can be posted to run later.
 */
package com.zallarix.lingai.view.xlistview;

/**
 * 加载完成的任务
 *
 */
class LoadCompleteTask implements Runnable {

	final XListView listView;

	LoadCompleteTask(final XListView listview) {
		super();
		listView = listview;
	}

	public void run() {
		listView.onLoadComplete();
	}

}
