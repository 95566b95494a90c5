/*
 * Shows a grid of shop presents that the user can send to another user, whose id and name arrive
 * as intent extras. initData builds the adapter, takes its info list, shows the loading view and
 * then loads the presents. If PresentConfig already holds data, the grid is filled at once;
 * otherwise a request is started with loadCallback. isPresentLoaded decides which of the loading
 * layout and the grid is visible.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.activity.adapter.PresentGridAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.PresentConfig;

import java.util.ArrayList;

public class PresentListActivity extends TitleActivity implements View.OnClickListener
{

	private GridView  presentGrid;
	private LinearLayout loadingLayout;

	PresentGridAdapter	presentAdapter;
	Dialog dialog;

	/**
	 * Holds what the adapter's getInfos returns; loadPresentList appends to it and then notifies
	 * the adapter so the grid redraws.
	 */
	ArrayList presents;

	/**
	 * Stays false until presents are in the list; updateViewVisibility reads it to choose between
	 * the loading view and the grid.
	 */
	boolean isPresentLoaded = false;

	int userId;
	String userName;

	Handler handler = new PresentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_present_list);
	}

	/**
	 * Built as a field initializer, so it exists before onCreate and before initData starts the
	 * request that uses it.
	 */
	BaseHttpTask loadCallback = new PresentListCallback(this, this);

	@Override
	protected void initData()
	{		
		super.initData();
		titleBar.setTitle("礼物商城", this);
		titleBar.showBackButton();
		// Falls back to -1 when the extra is missing, and that value is passed to the adapter
		// unchanged.
		userId = getIntent().getIntExtra("userId",-1);
		userName = getIntent().getStringExtra("userName");

		presentAdapter = new PresentGridAdapter(this, userId, userName);
		presentGrid.setAdapter(presentAdapter);

		presents = presentAdapter.getInfos();

		// The loading view is shown and the grid hidden before loading starts, so an empty grid is
		// never displayed.
		updateViewVisibility();
		loadPresentList();
	}

	final void updateViewVisibility()
	{		
		if (isPresentLoaded)
		{
			loadingLayout.setVisibility(View.GONE);
			presentGrid.setVisibility(View.VISIBLE);
		}
		else
		{
			loadingLayout.setVisibility(View.VISIBLE);
			presentGrid.setVisibility(View.GONE);
		}
	}

	private void loadPresentList()
	{		
		// A null infoList means no present data is held yet, so a request is sent; otherwise the
		// shop list is copied in without a network call.
		if (PresentConfig.infoList == null)
		{
			SpaceRequests.startLoadMore(loadCallback);
		}
		else
		{
			isPresentLoaded = true;
			// addAll appends, so a second call would duplicate entries; in this class
			// loadPresentList runs only once, from initData.
			presents.addAll(PresentConfig.getShoppingPresentList());
			presentAdapter.notifyDataSetChanged();
			updateViewVisibility();
		}
	}

	@Override
	protected void initListeners()
	{		
		super.initListeners();

		presentGrid.setOnItemClickListener(new PresentSendClickListener(this));

	}

	@Override
	protected void findViews()
	{		
		super.findViews();
		loadingLayout = (LinearLayout) findViewById(R.id.view_listview_loading);
		presentGrid = (GridView) findViewById(R.id.present_grid);
	}

	@Override
	public void onClick(View arg0)
	{
		// No view ids are handled; the activity is passed to the title bar as its click listener.
		switch (arg0.getId())
		{
			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{		
		// Relies on initData having created presentAdapter; otherwise this throws before
		// super.onDestroy runs.
		presentAdapter.dismissDialog();
		super.onDestroy();
	}

}
