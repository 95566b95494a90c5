/*
 * Shows the signed-in user's answered-question history in an XListView. findViews must run before
 * initData, because initData hands a new adapter to listView and then starts the first request
 * through answeredCallback. initListeners then attaches refresh and item-click listeners, each
 * built around this activity.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Context;
import android.os.Bundle;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.adapter.SchoolMyAnsAdapter;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

/**
 * Screen listing the user's own answered questions; data arrives through answeredCallback, and
 * isLoadMore tells the callback whether a page is appended or the list replaced.
 */
public class SchoolMyAnsweredActivity extends TitleActivity {
	
	private Account account;
	Context context;
	SchoolMyAnsAdapter adapter;
	XListView listView;
	boolean isLoadMore;
	
	/**
	 * Built during field initialization, so the callback already holds this activity before
	 * initData starts the first load.
	 */
	ErrorToaster answeredCallback = new SchoolMyAnsweredCallback(this, this);
	
	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitle("答题记录", null);
		titleBar.reset();
		
		account = LingAiApplication.getAccount();
		adapter = new SchoolMyAnsAdapter(this);
		listView.setAdapter(adapter);
		// Cleared before the first request, so the first response fills the list instead of being
		// added as a further page.
		isLoadMore = false;

		FindTaskLauncher.loadPhotoWall(1, 0, 1, -1.0, 10, answeredCallback);

		context = this;
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnRefreshListener(new SchoolMyAnsweredRefreshListener(this));
		listView.setOnItemClickListener(new SchoolMyAnsweredItemClickListener(this));
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		listView = (XListView) findViewById(R.id.answered_listview);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_school_my_answered);
	}

}
