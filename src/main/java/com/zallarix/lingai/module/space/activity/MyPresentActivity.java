/*
 * Lists the gifts a user has received and shows a loading view until data arrives. initData reads
 * the userId extra, wires a MyPresentAdapter to the list, shows the loading state and calls
 * loadData. loadData fetches the shared PresentConfig info only while its map is empty and always
 * requests the user's gifts, each with a callback task built with this activity.
 * updateLoadingState swaps the loading view and the list according to hasData.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.activity.adapter.MyPresentAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.PresentConfig;
import com.zallarix.lib.http.task.BaseHttpTask;

import java.util.ArrayList;

public class MyPresentActivity extends TitleActivity implements View.OnClickListener{

	private ListView presentList;

	MyPresentAdapter presentAdapter;

	private LinearLayout loadingLayout;

	ProgressBar progressBar;
	TextView tipsText;

	private int userId;


	/**
	 * Holds the list returned by the adapter's getPresents().
	 */
	ArrayList presentItems;

	/**
	 * Starts false, so the first updateLoadingState shows the loading view and hides the list.
	 */
	boolean hasData = false;

	BaseHttpTask loadPresentsCallback = new MyPresentsCallback(this, this);

	BaseHttpTask loadConfigCallback = new ConfigLoadCallback(this, this);

	private void loadData() {
		
		// PresentConfig.infoMap is static, so once it is filled the config is not fetched again.
		// The gifts request below is started without waiting for it.
		if (PresentConfig.infoMap.size() == 0) {
			SpaceRequests.startLoadMore(loadConfigCallback);
		}

		SpaceRequests.startFetchSpaceDetail(this, userId, 1, null, loadPresentsCallback);
	}

	final void updateLoadingState() {
		if (hasData) {
			loadingLayout.setVisibility(View.GONE);
			presentList.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			presentList.setVisibility(View.GONE);

		}
		
	}

	@Override
	protected void initData() {
		super.initData();

		// A missing extra gives 0.
		userId = getIntent().getIntExtra("userId", 0);
		
		presentAdapter = new MyPresentAdapter(this);
		presentList.setAdapter(presentAdapter);
		presentItems = presentAdapter.getPresents();

		updateLoadingState();
		
		loadData();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	
	}

	@Override
	protected void findViews() {
		super.findViews();
		
		titleBar.setTitleText("收到的礼物",this);
		titleBar.showDefaultBack();

		loadingLayout = (LinearLayout) findViewById(R.id.view_listview_loading);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		tipsText = (TextView) findViewById(R.id.tips);
		presentList = (ListView) findViewById(R.id.point_listview);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_present);
	}
	
}
