/*
 * Click handler for the footer that starts loading more on its XListView, whichever view was
 * clicked.
 */
package com.zallarix.lingai.view.xlistview;

import android.view.View;

/**
 * XListView底部的监听事件
 *
 */
class FooterClickListener implements View.OnClickListener {

	final XListView listView;

	FooterClickListener(final XListView paramXListView) {
		super();
		listView = paramXListView;
	}

	/***
	 * 点击加载更多的View项时
	 */
	public void onClick(final View paramView) {
		listView.startLoadMore();
	}

}
