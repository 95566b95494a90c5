/*
 * Shows three ranking lists in a ViewPager, with a tab header above each one. A tab click or a
 * swipe selects a page. onPageSelected then highlights the matching tab, creates that list's
 * adapter the first time, and requests data while the adapter is empty. Tab numbers run from 1 to
 * 3, while pager positions run from 0 to 2, and the adapter type passed to each list differs from
 * both. The "tab" extra in the starting intent picks the first page, so PhotoWallActivity's value
 * of 2 opens the middle list.
 */
package com.zallarix.lingai.module.find.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BasePagerAdapter;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.find.activity.adapter.RankBoardAdapter;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;


public class RankBoardActivity extends TitleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;

	private View praiseTab;
	private TextView praiseLabel;
	private View praiseIndicator;
	private XListView praiseList;
	RankBoardAdapter praiseAdapter;

	private View photoTab;
	private TextView photoLabel;
	private View photoIndicator;
	private XListView photoList;
	RankBoardAdapter photoAdapter;

	private View learningTab;
	private TextView learningLabel;
	private View learningIndicator;
	private XListView learningList;
	RankBoardAdapter learningAdapter;

	private BasePagerAdapter pagerAdapter;
	private List pages;

	private int themeColor;

	/**
	 * Adapter type for the selected page: page 0 uses 2, page 1 uses 3 and page 2 uses 1.
	 */
	private int currentTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_rank_board);
	}

	/**
	 * Takes a tab number from 1 to 3, not a pager position. It colours the chosen label and
	 * indicator with themeColor, and greys out and hides the other two. Any other number changes
	 * nothing.
	 */
	private void highlightTab(int position) {
		switch (position) {
			case 1 :
				praiseLabel.setTextColor(this.themeColor);
				praiseIndicator.setBackgroundColor(this.themeColor);
				praiseIndicator.setVisibility(View.VISIBLE);
				photoLabel.setTextColor(0xFF454545);
				photoIndicator.setVisibility(View.GONE);
				learningLabel.setTextColor(0xFF454545);
				learningIndicator.setVisibility(View.GONE);
				break;
			case 2 :
				photoLabel.setTextColor(this.themeColor);
				photoIndicator.setBackgroundColor(this.themeColor);
				photoIndicator.setVisibility(View.VISIBLE);
				praiseLabel.setTextColor(0xFF454545);
				praiseIndicator.setVisibility(View.GONE);
				learningLabel.setTextColor(0xFF454545);
				learningIndicator.setVisibility(View.GONE);
				break;
			case 3 :
				learningLabel.setTextColor(this.themeColor);
				learningIndicator.setBackgroundColor(this.themeColor);
				learningIndicator.setVisibility(View.VISIBLE);
				photoLabel.setTextColor(0xFF454545);
				photoIndicator.setVisibility(View.GONE);
				praiseLabel.setTextColor(0xFF454545);
				praiseIndicator.setVisibility(View.GONE);
				break;
			default :
				break;
		}
	}

	/**
	 * Pull-to-refresh and load-more are turned off, so each list is filled only by the request
	 * made on its first selection.
	 */
	private XListView createRankList() {
		XListView list = new XListView(this);
		list.setDivider(getResources().getDrawable(R.drawable.black_drawable));
		list.setDividerHeight(ScreenUtils.dpToPx(1));
		list.setFadingEdgeLength(0);
		list.setSelector(getResources().getDrawable(R.drawable.black_drawable));
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		return list;
	}

	private void trackPageView() {
		OncePerDayToast.showOncePerDay("RankBoardActivity", "uv_ranking");
	}

	private BaseHttpTask praiseCallback = new RankBoardListCallback(this, this);

	private BaseHttpTask photoCallback = new RankBoardPrizeCallback(this, this);

	private BaseHttpTask learningCallback = new RankBoardWeekCallback(this, this);

	/**
	 * The adapter is created only once per page. Data is requested only while its count is 0, so
	 * coming back to a filled page sends no new request.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
			case 0 :
				highlightTab(1);
				currentTab = 2;
				if (null == praiseAdapter) {
					praiseAdapter = new RankBoardAdapter(this, currentTab);
					praiseList.setAdapter(praiseAdapter);
				}
				if (praiseAdapter.getCount() == 0)
					FindTaskLauncher.loadHomeFeed(praiseCallback);
				break;
			case 1 :
				highlightTab(2);
				currentTab = 3;
				if (null == photoAdapter) {
					photoAdapter = new RankBoardAdapter(this, currentTab);
					photoList.setAdapter(photoAdapter);
				}
				if (photoAdapter.getCount() == 0)
					FindTaskLauncher.loadTopList(photoCallback);
				break;
			case 2 :
				highlightTab(3);
				currentTab = 1;
				if (null == learningAdapter) {
					learningAdapter = new RankBoardAdapter(this, currentTab);
					learningList.setAdapter(learningAdapter);
				}
				if (learningAdapter.getCount() == 0)
					FindTaskLauncher.loadGiftList(learningCallback);
				break;
			default :
				break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void applySkin(Skin skin) {
		super.applySkin(skin);
		// Keeps the skin's theme colour for highlightTab to use on the selected tab.
		this.themeColor = skin.themeColor;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		titleBar.setTitle("排行榜", this);
		titleBar.showBackButton();

		pages = new ArrayList();
		pages.add(praiseList);
		pages.add(photoList);
		pages.add(learningList);
		pagerAdapter = new BasePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		// The default of 1 opens the first page. The tab number is converted to a pager position
		// by subtracting one.
		int tab = getIntent().getIntExtra("tab", 1);
		highlightTab(tab);
		viewPager.setCurrentItem(tab - 1);
		// Called directly because setCurrentItem fires no page-selected event when the target is
		// already the current page, as with tab 1 on page 0, so the first list would otherwise
		// never load.
		onPageSelected(tab - 1);

		trackPageView();
	}

	@Override
	protected void initListeners() {
		praiseTab.setOnClickListener(this);
		photoTab.setOnClickListener(this);
		learningTab.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void findViews() {
		super.findViews();

		praiseTab = findViewById(R.id.ll_praise_king);
		praiseLabel = (TextView) findViewById(R.id.tv_praise_king);
		praiseIndicator = findViewById(R.id.view_praise_king);
		praiseList = createRankList();

		photoTab = findViewById(R.id.ll_photo_king);
		photoLabel = (TextView) findViewById(R.id.tv_photo_king);
		photoIndicator = findViewById(R.id.view_photo_king);
		photoList = createRankList();

		learningTab = findViewById(R.id.ll_learing_king);
		learningLabel = (TextView) findViewById(R.id.tv_learning_king);
		learningIndicator = findViewById(R.id.view_learning_king);
		learningList = createRankList();

		viewPager = (ViewPager) findViewById(R.id.view_page);

	}

	@Override
	public void onClick(View v) {
		// Each tab highlights itself and moves the pager. When the page actually changes, the
		// pager listener runs onPageSelected, which loads that list's data if needed.
		switch (v.getId()) {
			case R.id.ll_praise_king :
				highlightTab(1);
				viewPager.setCurrentItem(0);
				break;
			case R.id.ll_photo_king :
				highlightTab(2);
				viewPager.setCurrentItem(1);
				break;
			case R.id.ll_learing_king :
				highlightTab(3);
				viewPager.setCurrentItem(2);
				break;
			default :
				break;
		}
	}
}
