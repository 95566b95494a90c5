/*
 * Shows answer records in two tabs, each a pull-to-refresh XListView paged by a ViewPager, under a
 * tab header whose underline and text colour follow the skin's theme colour. initData builds both
 * lists and asks the server for type 0 through questionListener and type 1 through recordListener.
 * Before the type 1 reply arrives, it fills the first list from a per-account cached string.
 * selectTab keeps the header and the pager in step, and the click and page-change listeners lead
 * into it. initListeners uses the views from findViews and the lists built in initData, so it must
 * run after both.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.fate.activity.adapter.RecordAdapter;
import com.zallarix.lingai.base.BasePagerAdapter;
import com.zallarix.lingai.module.find.fate.model.FateAnswerModel;
import com.zallarix.lingai.module.find.fate.task.FateTasks;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;

public class AnswerRecordActivity extends TitleActivity implements
		View.OnClickListener {

	private LinearLayout answerMineLayout;
	private LinearLayout myAnswerLayout;

	private TextView tvAnswerMine;
	private TextView tvMyAnswer;

	private View answerMineLine;
	private View myAnswerLine;
	private ViewPager viewPager;

	/**
	 * Holds the two list views in pager order: index 0 is mineListView and index 1 is
	 * myAnswerListView, which selectTab's setCurrentItem calls depend on.
	 */
	private ArrayList pages;

	/**
	 * Filled in by applySkin from the skin's theme colour. selectTab paints with whatever value
	 * this holds when it is called, which is 0 if no skin has been applied yet.
	 */
	private int selectedColor;

	private final int unselectedColor = 0xff333333;
	/**
	 * A tab index, not a page index: 1 means page 0 (mineListView) is shown and 0 means page 1
	 * (myAnswerListView).
	 */
	private int currentTab = 0;

	XListView mineListView;
	ArrayList mineRecords;
	RecordAdapter mineAdapter;

	XListView myAnswerListView;
	ArrayList myAnswerRecords;
	RecordAdapter myAnswerAdapter;
	Account account;
	/**
	 * Becomes true only after the cached records were parsed and put into the adapter.
	 */
	boolean recordsLoaded = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_answer_record);

	}

	@Override
	public void applySkin(Skin skin) {
		super.applySkin(skin);
		// Only stores the colour; a header that is already drawn keeps its old colour until
		// selectTab switches to the other tab.
		selectedColor = skin.themeColor;
	}

	@Override
	protected void initData() {
		super.initData();
		currentTab = 1;
		titleBar.setTitleAndBack("回答记录", this);
		titleBar.show();
		pages = new ArrayList();

		mineListView = createListView();
		myAnswerListView = createListView();

		pages.add(mineListView);
		pages.add(myAnswerListView);

		BasePagerAdapter adapter = new BasePagerAdapter(pages);
		viewPager.setAdapter(adapter);

		// createListView turns pull refresh and pull load off, so both lists switch them back on
		// here, together with auto-load.
		myAnswerListView.setPullRefreshEnable(true);
		myAnswerListView.setPullLoadEnable(true);
		myAnswerListView.setAutoLoadEnable(true);

		mineListView.setPullLoadEnable(true);
		mineListView.setPullRefreshEnable(true);
		mineListView.setAutoLoadEnable(true);

		// The type 0 reply goes to questionListener; the type 1 requests further down go to
		// recordListener.
		FateTasks.requestFateType(0,questionListener);


		// Resetting to 0 lets the guard in selectTab pass, so selectTab(1) paints the first tab as
		// selected and moves the pager to page 0; with currentTab still at 1 the call would do
		// nothing.
		currentTab = 0;
		selectTab(1);

		account = LingAiApplication.getAccount();
		//今日缘分的新标记改为已点击
		String todaySign = AccountPrefs.getStoredValue(account.getId() + "pointsign今日缘分");
		if(todaySign != null && todaySign.equals("new")) {
			AccountPrefs.storeValue(account.getId() + "pointsign今日缘分", "clicked");
		}
		//读取缓存
		String mineRecordStr = AccountPrefs.getStoredValue(account.getId() + "answerMineRecord");
		if (todaySign != null) {
			try {
				// A parse failure jumps to the catch, which skips the cached data but still
				// requests the newest page.
				mineRecords = FateAnswerModel.parseList(mineRecordStr, 1);
				// The adapter is created and attached on first use; after that, only its records
				// are replaced.
				if (mineAdapter == null) {
					mineAdapter = new RecordAdapter(this, mineRecords,1);
					mineListView.setAdapter(mineAdapter);
				} else {
					mineAdapter.setRecords(mineRecords);
				}
				//同时加载最新的一页
				FateTasks.requestFateType(1, recordListener);
				recordsLoaded = true;
			} catch (JSONException e) {
				//data parse exception
				FateTasks.requestFateType(1, recordListener);
				e.printStackTrace();
			}
		} else {
			FateTasks.requestFateType(1, recordListener);
		}



	}

	@Override
	protected void initListeners() {
		super.initListeners();

		answerMineLayout.setOnClickListener(this);
		myAnswerLayout.setOnClickListener(this);

		// Swipes between pages go through RecordPageChangeListener, and each list gets its own
		// refresh listener.
		viewPager.setOnPageChangeListener(new RecordPageChangeListener(this));
		myAnswerListView.setOnRefreshListener(new AnswerRecordRefreshListener(this));
		mineListView.setOnRefreshListener(new AnswerMineRefreshListener(this));
	}

	@Override
	protected void findViews() {
		super.findViews();
		tvAnswerMine = (TextView) findViewById(R.id.tv_answer_mine);
		tvMyAnswer = (TextView) findViewById(R.id.tv_my_answer);
		answerMineLine = (View) findViewById(R.id.answer_mine_line);

		myAnswerLine = (View) findViewById(R.id.my_answer_line);
		viewPager = (ViewPager) findViewById(R.id.viewpager_answer_record);
		answerMineLayout = (LinearLayout) findViewById(R.id.answer_mine_layout);
		myAnswerLayout = (LinearLayout) findViewById(R.id.my_answer_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.answer_mine_layout:
				// The first header maps to tab index 1 (page 0) and the second header to tab index
				// 0 (page 1).
				selectTab(1);
				break;
			case R.id.my_answer_layout:
				selectTab(0);
				break;
			default:
				break;
		}
	}

	void selectTab(int i) {
		// Choosing the tab that is already current does nothing, so nothing is repainted.
		if (currentTab != i) {
			currentTab = i;
			if (i == 1) {
				answerMineLine.setVisibility(View.VISIBLE);
				answerMineLine.setBackgroundColor(selectedColor);
				myAnswerLine.setVisibility(View.INVISIBLE);
				tvAnswerMine.setTextColor(selectedColor);
				tvMyAnswer.setTextColor(unselectedColor);
				viewPager.setCurrentItem(0);
			} else {
				answerMineLine.setVisibility(View.GONE);
				myAnswerLine.setVisibility(View.VISIBLE);
				myAnswerLine.setBackgroundColor(selectedColor);
				tvAnswerMine.setTextColor(unselectedColor);
				tvMyAnswer.setTextColor(selectedColor);
				viewPager.setCurrentItem(1);
			}
		}
	}

	/**
	 * Builds a list whose divider and selector use the same drawable, with a one-dp divider and no
	 * fading edge. Pull refresh and pull load start off, and callers enable them.
	 */
	private XListView createListView() {
		XListView listView = new XListView(this);
		listView.setDivider(getResources().getDrawable(R.drawable.black_drawable));
		listView.setDividerHeight(ScreenUtils.dpToPx(1));
		listView.setFadingEdgeLength(0);
		listView.setSelector(getResources().getDrawable(R.drawable.black_drawable));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		return listView;
	}

	/**
	 * Field initialisers run when the activity object is constructed, so both callbacks exist
	 * before initData passes them to FateTasks.
	 */
	BaseHttpTask questionListener = new AnswerRecordCallback(this, this);
	BaseHttpTask recordListener = new AnswerMineRecordCallback(this, this);
}
