/*
 * Shows social circles in an XListView. initData attaches a SocialCircleAdapter, reads the current
 * account, clears loading and starts a user-distance request whose result goes to callback.
 * initListeners sends item clicks to this activity and refresh gestures to a SocialRefreshListener
 * built around it. Both methods need findViews to have found listView first.
 */
package com.zallarix.lingai.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.adapter.SocialCircleAdapter;
import com.zallarix.lingai.module.find.model.SocialCircleModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

public class SocialActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	XListView listView;
	SocialCircleAdapter adapter;
	private SocialCircleModel circleModel = null;
	boolean loading;
	private Account account;
	BaseHttpTask callback = new SocialCallback(this);

	/**
	 * Each call returns a new listener that holds this activity.
	 */
	private XListView.RefreshListener createRefreshListener() {
		return new SocialRefreshListener(this);
	}

	@Override
	protected void initData() {
		titleBar.setTitle("社交圈子", this);
		titleBar.reset();

		adapter = new SocialCircleAdapter(this);
		listView.setAdapter(adapter);
		account = LingAiApplication.getAccount();
		loading = false;

		// Started from initData, so the first load begins as soon as the adapter is in place.
		FindTaskLauncher.loadUserDistance(10, 0, 0, callback);

		
	}

	public void handleItem(int index, int type) {

	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(createRefreshListener());
	}

	@Override
	protected void findViews() {
		super.findViews();
		listView = (XListView) findViewById(R.id.social_listview);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_social);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions below 1 are ignored and the rest shift down by one, so a tap at position 3
		// reaches handleItem(2, 0).
		if (position < 1)
			return;
		handleItem(position - 1, 0);
	}

}
