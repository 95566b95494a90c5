/*
 * Shows two ranking lists, tab 0 for boys and tab 1 for girls, as pages of a ViewPager whose
 * XListViews findViews creates in code. onPageSelected creates each page's adapter lazily and
 * starts that page's first load only while its list is empty, routing the result to boyCallback or
 * girlCallback. initData picks the opening tab from account.gender. Tab taps, page swipes and
 * direct calls to onPageSelected keep currentTab and the tab highlight in step. The title bar's
 * right text sends a user-info request with a new ShowCaseRequestCallback each time it is tapped.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BasePagerAdapter;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.find.activity.adapter.ShowCaseAdapter;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

public class ShowCaseActivity extends TitleActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	Context context;

	private View boyLayout, girlLayout;
	private TextView boyText, girlText;
	private View boyLine, girlLine;

	private ViewPager viewPager;
	ArrayList pageViews;

	XListView boyListView, girlListView;

	/** 选中标签的颜色 */
	private int selectedColor;
	/** 账户 */
	Account account;
	/** 当前选择的tab 0男、1女 */
	int currentTab;
	/** 是否正在加载中 */
	boolean loading;
	Dialog dialog;

	/**
	 * Highlights one tab with selectedColor and shows its underline, while the other tab gets a
	 * fixed text color and a hidden underline. Until applySkin runs, selectedColor is 0.
	 */
	private void setTabSelected(boolean boy) {
		if (boy) {
			boyText.setTextColor(selectedColor);
			boyLine.setBackgroundColor(selectedColor);
			boyLine.setVisibility(View.VISIBLE);
			girlText.setTextColor(0xFF454545);
			girlLine.setVisibility(View.INVISIBLE);
		} else {
			girlText.setTextColor(selectedColor);
			girlLine.setBackgroundColor(selectedColor);
			girlLine.setVisibility(View.VISIBLE);
			boyText.setTextColor(0xFF454545);
			boyLine.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Both pages share this styling: a black drawable serves as both the divider, 1 dp high, and
	 * the selector, and the fading edge is turned off.
	 */
	private XListView createListView() {
		XListView listView = new XListView(this);
		listView.setDivider(getResources().getDrawable(R.drawable.black_drawable));
		listView.setDividerHeight(ScreenUtils.dipToPx(1));
		listView.setFadingEdgeLength(0);
		listView.setSelector(getResources().getDrawable(R.drawable.black_drawable));
		return listView;
	}

	/**
	 * Both stay null until their page is first selected, and onPageSelected creates each one only
	 * once.
	 */
	ShowCaseAdapter boyAdapter = null;
	ShowCaseAdapter girlAdapter = null;
	
	BaseHttpTask girlCallback = new ShowCaseGirlCallback(this, this);
	BaseHttpTask boyCallback = new ShowCaseBoyCallback(this, this);

	private XListView.RefreshListener boyRefreshListener = new ShowCaseBoyRefreshListener(this);
	private XListView.RefreshListener girlRefreshListener = new ShowCaseGirlRefreshListener(this);

	View.OnClickListener tabClickListener = new ShowCaseTabClickListener(this);

	BaseHttpTask pageCallback = new ShowCasePageCallback(this, this);

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			setTabSelected(true);
			currentTab = 0;
			if (boyAdapter == null) {
				boyAdapter = new ShowCaseAdapter(context, new ArrayList(), 0);
				boyListView.setAdapter(boyAdapter);
			}
			// A load starts only for an empty list, so going back to a tab that already has rows
			// sends no new request. The tab index goes to the request as its first argument, so
			// tab 1 asks for the girl ranking into girlCallback.
			if (boyAdapter.getCount() == 0) {
				FindTaskLauncher.loadRanking(currentTab, 0, -1, boyCallback, true);
			}
			break;
		case 1:
			setTabSelected(false);
			currentTab = 1;
			if (girlAdapter == null) {
				girlAdapter = new ShowCaseAdapter(context, new ArrayList(), 1);
				girlListView.setAdapter(girlAdapter);
			}
			if (girlAdapter.getCount() == 0) {
				FindTaskLauncher.loadRanking(currentTab, 0, -1, girlCallback, true);
			}
			break;
		}
	}

	@Override
	public void applySkin(Skin skin) {
		super.applySkin(skin);
		selectedColor = skin.themeColor;
	}

	@Override
	protected void initData() {
		super.initData();
		context = this;
		account = LingAiApplication.getAccount();
		
		// Gender 0 opens tab 1 and turns off auto-loading on the boy list. Any other value opens
		// tab 0 and turns it off on the girl list.
		if (account.gender == 0) {
			boyListView.setAutoLoadEnable(false);
			viewPager.setCurrentItem(1);
			// Called directly so the opening tab gets its adapter and first load here, without
			// relying on the page-change listener that initListeners registers.
			onPageSelected(1);
		} else {
			girlListView.setAutoLoadEnable(false);
			viewPager.setCurrentItem(0);
			onPageSelected(0);
		}
		loading = false;
		
		LogHelper.info("dev", account.id);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		boyLayout.setOnClickListener(this);
		girlLayout.setOnClickListener(this);
		
		girlListView.setOnRefreshListener(boyRefreshListener);
		boyListView.setOnRefreshListener(girlRefreshListener);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void findViews() {
		super.findViews();
		titleBar.setTitle("领爱橱窗", this);
		titleBar.reset();
		titleBar.setRightText("申请", this);
		
		viewPager = (ViewPager) findViewById(R.id.view_page);
		boyLayout = findViewById(R.id.showcase_boy_layout);
		boyText = (TextView) findViewById(R.id.showcase_boy_text);
		boyLine = findViewById(R.id.showcase_boy_line);
		boyListView = createListView();
		girlLayout = findViewById(R.id.showcase_gril_layout);
		girlText = (TextView) findViewById(R.id.showcase_gril_text);
		girlLine = findViewById(R.id.showcase_gril_line);
		girlListView = createListView();
		
		// Page order must match the tab indices 0 and 1 used in onPageSelected(int) and onClick.
		ArrayList views = new ArrayList();
		views.add(boyListView);
		views.add(girlListView);
		viewPager.setAdapter(new BasePagerAdapter(views));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showcase_boy_layout:
			setTabSelected(true);
			// Page listener callbacks also run onPageSelected(int), which loads data when that tab is still
			// empty.
			viewPager.setCurrentItem(0);
			currentTab = 0;
			loading = false;
			break;
		case R.id.showcase_gril_layout:
			setTabSelected(false);
			viewPager.setCurrentItem(1);
			currentTab = 1;
			loading = false;
			break;

		case R.id.tv_right_titlebar:
			// A new callback is made for each tap, and the request carries the account id.
			ShowCaseRequestCallback requestCallback = new ShowCaseRequestCallback(this, this);
			RequestLauncher.fetchUserInfo(account.id, 548, requestCallback);
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_showcase);
	}

	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(dialog);
		super.onDestroy();
	}

}
