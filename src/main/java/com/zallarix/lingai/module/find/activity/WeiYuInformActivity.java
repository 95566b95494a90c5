/*
 * Shows a list of notices in an XListView. initData attaches an empty adapter and sends the first
 * request through FindTaskLauncher.loadPhotoPage with pageId and informCallback. Pull actions on
 * the list go to a RefreshListener that is given this activity.
 */
package com.zallarix.lingai.module.find.activity;

import android.os.Bundle;
import android.view.View;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.find.activity.adapter.WeiYuInformAdapter;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

public class WeiYuInformActivity extends TitleActivity implements View.OnClickListener {

	XListView listView;
	/**
	 * Starts at 1000000 and is passed as the page argument of the first request.
	 */
	int pageId = 1000000;

	BaseHttpTask informCallback = new InformCallback(this, this);
	BaseHttpTask moreInformCallback = new MoreInformCallback(this, this);
	WeiYuInformAdapter adapter;

	@Override
	protected void findViews() {
		super.findViews();
		listView = (XListView) findViewById(R.id.weiyu_inform_listview);
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitle("", this);
		titleBar.showBackButton();
		adapter = new WeiYuInformAdapter(this);
		listView.setAdapter(adapter);
		FindTaskLauncher.loadPhotoPage("", pageId, informCallback);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Set after initData has attached the adapter and sent the first request.
		listView.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.weiyu_inform_view);
	}
}
