/*
 * Shows the user's coin balance and a list of purchasable coin prices. initData starts a
 * recharge-info request and sets up the price adapter with the shared handler. showPriceList then
 * fills the balance text and the price list from priceModel and replaces the loading view with the
 * content. priceModel must be set before showPriceList runs. reportRechargeEvent sends an
 * analytics event carrying the static coin value.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.stats.Analytics;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.activity.adapter.CoinPriceAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.PriceModel;
import com.zallarix.lingai.view.xlistview.WrapHeightListView;

import java.util.HashMap;

public class RechargeCoinActivity extends TitleActivity implements View.OnClickListener
{
	int pendingCount = 0;

	String selectedPriceId = null;

	/**
	 * Starts at -1, before any price has been chosen.
	 */
	int selectedIndex = -1;
	int balance = 0;

	/**
	 * Static, so one value is shared by every instance; reportRechargeEvent sends whatever was
	 * last stored, which is null until something sets it.
	 */
	public static String coin;

	CoinPriceAdapter coinAdapter;

	TextView restCoinText;

	WrapHeightListView coinList;

	PriceModel priceModel;

	LinearLayout loadingLayout;
	private LinearLayout contentLayout2;
	TextView tipsText;

	Handler handler = new RechargeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_recharge_coin);
	}

	/**
	 * Both callbacks are field initializers holding this activity, so they exist before initData
	 * sends the request.
	 */
	BaseHttpTask rechargeCallback = new RechargeCallback(this, this);

	BaseHttpTask priceCallback = new PriceCallback(this, this);


	@Override
	protected void initData()
	{
		super.initData();
		// The request goes out before coinAdapter is created; showPriceList uses coinAdapter and
		// would fail if it ran before initData returns.
		SpaceRequests.getRechargeInfo(RechargeCoinActivity.this, "alipaygold", 3, rechargeCallback);
		coinAdapter = new CoinPriceAdapter(RechargeCoinActivity.this, handler);
		coinList.setAdapter(coinAdapter);
	}


	final void showPriceList()
	{
		// The shown total adds balance and voucher, for example 120 and 30 display as 150, while
		// the balance field keeps only 120.
		restCoinText.setText("金币余额：" + ((priceModel.balance + priceModel.voucher)));
		balance = priceModel.balance;
		coinAdapter.setPrices(priceModel.priceList);

		// Each layout is switched only when it is not already in the target state, so repeated
		// calls leave the screen unchanged.
		if (loadingLayout.getVisibility() == View.VISIBLE)
		{
			loadingLayout.setVisibility(View.GONE);
		}
		if (contentLayout2.getVisibility() == View.GONE)
		{
			contentLayout2.setVisibility(View.VISIBLE);
		}
	}

	final void reportRechargeEvent()
	{

		HashMap<String, String> map = new HashMap<>();
		// HashMap accepts a null value, so the event is still sent when coin has not been set.
		map.put("coin", coin);
		Analytics.onEvent(LingAiApplication.getInstance(), "action_recharge",map);
	}

	@Override
	protected void initListeners()
	{		
		super.initListeners();
	}

	@Override
	protected void findViews()
	{		
		super.findViews();
		// The title bar is configured here rather than in initData and is used straight after
		// super.findViews.
		titleBar.setTitle("金币充值",this);
		titleBar.showBackButton();

		contentLayout2 = (LinearLayout) findViewById(R.id.content_layout);
		restCoinText = (TextView) findViewById(R.id.rest_coin_text);
		coinList = (WrapHeightListView) findViewById(R.id.coin_list);

		loadingLayout = (LinearLayout) findViewById(R.id.view_listview_loading);

		tipsText = (TextView) findViewById(R.id.tips);

	}

	@Override
	public void onClick(View arg0)
	{
		// No view ids are handled; the activity is given to the title bar as its click listener.
		switch (arg0.getId())
		{
			default:
				break;
		}
	}

}
