/*
 * Hosts four tab pages in a ViewPager and keeps the tab headers in step with the current page. Tab
 * clicks and swipes both end in onPageSelected. It stores currentPage, recolors the headers
 * through updateTabs and asks pages 0, 1 and 3 to load; page 2 gets no call. The highlight color
 * comes from the applied skin. onStop stops the shared player only while the screen is on, so
 * locking the screen leaves playback running.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.find.activity.adapter.WYTabMenuAdapter;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.view.skin.Skin;

public class WeiYuActivity extends TitleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * The last selected page. onClick falls back to it when the clicked view matches none of the
	 * tabs.
	 */
	private int currentPage;
	private View memberLine, recordLine, tingtingLine, taskLine;
	private TextView memberText, recordText, taskText, tingtingText;
	private View memberTab, recordTab, taskTab, tingtingTab;
	/**
	 * Set from skin.mainColor in applySkin, and 0 until a skin is applied.
	 */
	private int selectedColor;

	private Dialog dialog;
	private Activity activity;
	private WYTabMenuAdapter tabAdapter;
	

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	// 更新tab标签
	private void updateTabs(int index) {
		int grayColor = Color.parseColor("");
		int curColor = selectedColor;
		switch (index) {
		case 0:
			tingtingLine.setVisibility(View.VISIBLE);
			tingtingLine.setBackgroundColor(curColor);
			tingtingText.setTextColor(curColor);
			memberText.setTextColor(grayColor);
			// INVISIBLE keeps the space the hidden underline takes, so the tab layout does not
			// shift when the selection moves.
			memberLine.setVisibility(View.INVISIBLE);
			recordText.setTextColor(grayColor);
			recordLine.setVisibility(View.INVISIBLE);
			taskText.setTextColor(grayColor);
			taskLine.setVisibility(View.INVISIBLE);
			break;
		case 1:
			memberLine.setVisibility(View.VISIBLE);
			memberLine.setBackgroundColor(curColor);
			memberText.setTextColor(curColor);
			tingtingText.setTextColor(grayColor);
			tingtingLine.setVisibility(View.INVISIBLE);
			recordText.setTextColor(grayColor);
			recordLine.setVisibility(View.INVISIBLE);
			taskText.setTextColor(grayColor);
			taskLine.setVisibility(View.INVISIBLE);
			break;
		case 2:
			recordLine.setVisibility(View.VISIBLE);
			recordLine.setBackgroundColor(curColor);
			recordText.setTextColor(curColor);
			memberText.setTextColor(grayColor);
			memberLine.setVisibility(View.INVISIBLE);
			tingtingText.setTextColor(grayColor);
			tingtingLine.setVisibility(View.INVISIBLE);
			taskText.setTextColor(grayColor);
			taskLine.setVisibility(View.INVISIBLE);
			break;
		case 3:
			taskLine.setVisibility(View.VISIBLE);
			taskLine.setBackgroundColor(curColor);
			taskText.setTextColor(curColor);
			memberText.setTextColor(grayColor);
			memberLine.setVisibility(View.INVISIBLE);
			recordText.setTextColor(grayColor);
			recordLine.setVisibility(View.INVISIBLE);
			tingtingText.setTextColor(grayColor);
			tingtingLine.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	private void logEvent() {
		// Uses this activity's name as the key; initData calls it once per creation.
		OncePerDayToast.showOncePerDay("WeiYuActivity", "");
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		updateTabs(position);
		switch (position) {
		// The casts assume the adapter holds WYListenFragment at 0, WYMemberFragment at 1 and
		// WYTaskFragment at 3. Any other order throws a ClassCastException here.
		case 0:
			((WYListenFragment) tabAdapter.getFragment(position)).loadIfEmpty();
			break;
		case 1:
			((WYMemberFragment) tabAdapter.getFragment(position)).loadIfEmpty();
			break;
		case 3:
			((WYTaskFragment) tabAdapter.getFragment(position)).refreshTasks();
			break;
		}
	}
	
	@Override
    public void applySkin(Skin skin) {
		super.applySkin(skin);
		// Stores the color after super has run. updateTabs uses it only on the next selection, so
		// headers already drawn keep their old color.
		selectedColor = skin.mainColor;
    }

	@Override
	protected void initData() {
		super.initData();
		activity = this;
		titleBar.setTitle("", this);
		titleBar.showBackButton();
		titleBar.setRightButton(R.drawable.weiyu_icon_bell, new TitleBellListener(this));
		tabAdapter = new WYTabMenuAdapter(getSupportFragmentManager ());
		viewPager.setAdapter(tabAdapter);
		// Called directly so the first page gets its tab styling and its load without a page
		// change.
		onPageSelected(0);
		LogHelper.info("", "" + tabAdapter.getFragment(0));
		logEvent();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		tingtingTab.setOnClickListener(this);
		memberTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		taskTab.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void findViews() {
		tingtingText = (TextView) findViewById(R.id.tv_tingting);
		tingtingLine = (View) findViewById(R.id.line_tingting);
		tingtingTab = (View) findViewById(R.id.rl_tingting);
		memberLine = (View) findViewById(R.id.line_member);
		memberText = (TextView) findViewById(R.id.tv_member);
		memberTab = (View) findViewById(R.id.rl_member);
		recordLine = (View) findViewById(R.id.line_record);
		recordText = (TextView) findViewById(R.id.tv_record);
		recordTab = (View) findViewById(R.id.rl_record);
		taskLine = (View) findViewById(R.id.line_task);
		taskText = (TextView) findViewById(R.id.tv_task);
		taskTab = (View) findViewById(R.id.rl_task);
		super.findViews();
		viewPager = (ViewPager) findViewById(R.id.view_page);
		// With a limit of 3, all three other pages stay alive beside the current one. The four
		// fragments keep their loaded data while the user swipes.
		viewPager.setOffscreenPageLimit(3);
	}

	@Override
	public void onClick(View v) {
		int page = currentPage;
		switch (v.getId()) {
		case R.id.rl_tingting:
			page = 0;
			break;
		case R.id.rl_member:
			page = 1;
			break;
		case R.id.rl_record:
			page = 2;
			break;
		case R.id.rl_task:
			page = 3;
			break;
		}
		// When the page actually changes, the ViewPager reports it to onPageSelected, which does
		// the styling and loading. Tapping the tab that is already shown changes nothing.
		viewPager.setCurrentItem(page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_weiyu);
	}

	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(dialog);
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//如果不是锁屏
		PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);    
		// When the screen is on, the activity was stopped by another screen or by going to the
		// background, so the player stops. When the screen is off (locked), playback continues.
		boolean screenOn = pm.isScreenOn();
		if (screenOn) {
			 PlayerManager.requestFocus().stop();
		}
	}

}
