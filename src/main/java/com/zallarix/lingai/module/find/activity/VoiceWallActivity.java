/*
 * Shows voice entries in two list pages, with girls on pager page 0 and boys on page 1, and keeps
 * the tab headers above them in sync. findViews builds both list views in code, and initData
 * places them in the pager and picks the starting page from the account's gender. initData then
 * calls onPageSelected directly so the first page is set up and loaded. Each page's adapter is
 * created the first time that page is selected. A load through FindTaskLauncher.loadSignInfo is
 * sent only while that adapter is empty. currentTab holds the value sent with that request, and it
 * is the inverse of the pager index: 1 for the girl page and 0 for the boy page.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BasePagerAdapter;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.adapter.VoiceWallAdapter;
import com.zallarix.lingai.module.find.activity.dialog.DialogFactory;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.module.space.activity.RecordVoiceActivity;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 语音墙
 */
public class VoiceWallActivity extends TitleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private View boyLayout;
	private View boyLine;
	private TextView boyTitle;
	private View girlLayout;
	private View girlLine;
	private TextView girlTitle;
	/**
	 * Both list views are built in createListView rather than found in the layout, and they become
	 * the pager's pages.
	 */
	XListView boyListView;
	XListView girlListView;

	private ViewPager viewPager;
	private int selectedColor;
	/**
	 * The order matters: index 0 is the girl list and index 1 is the boy list, matching the
	 * positions handled in onPageSelected and onClick.
	 */
	private ArrayList pages;
	private BasePagerAdapter pagerAdapter;
	private Context activityContext;
	private Dialog shareDialog;
	private Account account;

	VoiceWallAdapter boyAdapter;
	VoiceWallAdapter girlAdapter;
	/**
	 * 1 means the girl page (pager index 0) and 0 means the boy page (pager index 1); it is passed
	 * as the second argument of loadSignInfo.
	 */
	int currentTab;

	boolean girlTabLoaded;
	boolean boyTabLoaded;

	/**
	 * Receives the result of the girl page's loadSignInfo request sent from onPageSelected.
	 */
	ErrorToaster girlLoadCallback = new VoiceWallPageLoadCallback(this, this);
	/**
	 * Receives the result of the boy page's loadSignInfo request.
	 */
	BaseHttpTask boyLoadCallback = new VoiceWallBoyLoadCallback(this, this);

	private XListView.RefreshListener boyRefreshListener = new VoiceWallBoyRefreshListener(this);

	private XListView.RefreshListener girlRefreshListener = new VoiceWallGirlRefreshListener(this);

	// ================================================================================
	// 覆写接口方法
	// ================================================================================

	/**
	 * 主题修改
	 */
	@Override
	public void applySkin(Skin skin) {
		super.applySkin(skin);
		// setUpContent uses this color for the selected tab's title and underline. It stays 0
		// until a skin has been applied.
		selectedColor = skin.themeColor;
	}

	/**
	 * 数据初始化
	 */
	@Override
	protected void initData() {
		super.initData();
		activityContext = this;
		account = LingAiApplication.getAccount();
		titleBar.setTitleText("语音墙",VoiceWallActivity.this);
		titleBar.showBackButton();
		titleBar.setRightImage(R.drawable.top_icon_voic_btn, this);

		int gender = account.gender;
		pages = new ArrayList();
		pages.add(girlListView);
		pages.add(boyListView);
		pagerAdapter = new BasePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// A gender of 1 opens the boy page (index 1). Any other value, including 0, opens the girl
		// page (index 0).
		if (gender == 1) {
			this.setUpContent(true);
			this.currentTab = 0;
			viewPager.setCurrentItem(1);
			// Called directly so the starting page gets its adapter and first load. This does not
			// depend on the pager reporting the selection.
			this.onPageSelected(1);
		} else {
			this.setUpContent(false);
			this.currentTab = 1;
			viewPager.setCurrentItem(0);
			this.onPageSelected(0);
		}
		this.trackPageView();
	}

	/**
	 * 初始监听器
	 */
	@Override
	protected void initListeners() {
		super.initListeners();
		boyLayout.setOnClickListener(this);
		girlLayout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		boyListView.setOnRefreshListener(boyRefreshListener);
		girlListView.setOnRefreshListener(girlRefreshListener);
		// The two true flags pause image loading while the list scrolls and while it flings. Only
		// the girl list gets this listener.
		final com.nostra13.universalimageloader.core.listener.PauseOnScrollListener listener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(LingAiApplication.getInstance2().imageLoader, true, true);
		girlListView.setOnScrollListener(listener);

	}

	@Override
	protected void findViews() {
		super.findViews();
		boyLayout = findViewById(R.id.layout_boy);
		boyTitle = (TextView) findViewById(R.id.textview_title_boy);
		boyLine = findViewById(R.id.view_line_boy);
		boyListView = this.createListView();
		girlLayout = findViewById(R.id.layout_girl);
		girlTitle = (TextView) findViewById(R.id.textview_title_girl);
		girlLine = findViewById(R.id.view_line_girl);
		girlListView = this.createListView();
		viewPager = (ViewPager) findViewById(R.id.view_pager);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right_titlebar:
			// The activity is passed as a listener to the dialog factory, and the btn_06 and
			// btn_07 cases below dismiss shareDialog.
			shareDialog = DialogFactory.createReportDialog(this, this);
			break;
		case R.id.layout_girl:
			// 女生
			setUpContent(false);
			currentTab = 1;
			// Switching pages makes the pager call onPageSelected, which creates the adapter and
			// loads it if needed. Selecting the page that is already shown does not call it again.
			viewPager.setCurrentItem(0);
			break;
		case R.id.layout_boy:
			// 男生
			setUpContent(true);
			currentTab = 0;
			viewPager.setCurrentItem(1);
			break;
		// 语音
		case R.id.btn_06:
			DialogUtils.dismissDialog(shareDialog);
			startActivity(new Intent(this, RecordVoiceActivity.class));
			break;
		// 取消
		case R.id.btn_07:
			DialogUtils.dismissDialog(shareDialog);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_voice_wall);
	}

	/**
	 * 资源清理
	 */
	@Override
	protected void onDestroy() {
		// girlAdapter stays null until the girl page has been selected at least once.
		if(girlAdapter!=null){
			girlAdapter.dismissDialog();
		}
		DialogUtils.dismissDialog(shareDialog);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Playback is released only while the screen is on. If the stop comes from the screen
		// turning off, the player is left running.
		if (pm.isScreenOn()) {
			PlayerManager.requestFocus().release();
		}
	}

	// ================================================================================
	// 私有方法
	// ================================================================================

	/**
	 * 创建一个列表
	 */
	private XListView createListView() {
		XListView listView = new XListView(this);
		listView.setDivider(getResources().getDrawable(R.drawable.black_drawable));
		// Divider height is 1 dp converted to pixels for this screen.
		listView.setDividerHeight(ScreenUtils.dpToPx(1));
		listView.setFadingEdgeLength(0);
		listView.setPullLoadEnable(true);
		listView.setSelector(getResources().getDrawable(R.drawable.black_drawable));
		return listView;
	}

	/**
	 * 设置内容
	 */
	private void setUpContent(boolean menu) {
		// true highlights the boy tab, and false highlights the girl tab. The other tab's title
		// turns grey and its underline is hidden but still takes up its space.
		if (menu) {
			boyTitle.setTextColor(selectedColor);
			boyLine.setBackgroundColor(selectedColor);
			boyLine.setVisibility(View.VISIBLE);
			// 0xff454545 is an opaque dark grey.
			girlTitle.setTextColor(0xff454545);
			girlLine.setVisibility(View.INVISIBLE);
		} else {
			girlTitle.setTextColor(selectedColor);
			girlLine.setBackgroundColor(selectedColor);
			girlLine.setVisibility(View.VISIBLE);
			boyTitle.setTextColor(0xff454545);
			boyLine.setVisibility(View.INVISIBLE);
		}
	}

	private void trackPageView() {
		OncePerDayToast.showOncePerDay("VoiceWallActivity", "uv_voice_wall");
	}

	// ================================================================================
	// 覆写接口方法
	// ================================================================================

	@Override
	public void onPageSelected(int position) {
		// Position 0 is the girl list and position 1 is the boy list. currentTab is set before the
		// request because its value is sent as the second argument.
		switch (position) {
		case 0:
			currentTab = 1;
			this.setUpContent(false);
			if (girlAdapter == null) {
				girlAdapter = new VoiceWallAdapter(this);
				girlListView.setAdapter(girlAdapter);
			}
			// Loads only while the list is empty, so going back to a page keeps the entries it
			// already has.
			if (girlAdapter.getCount() == 0) {
				FindTaskLauncher.loadSignInfo(1, currentTab, 0, 0.0, girlLoadCallback, true);
			}
			break;
		case 1:
			currentTab = 0;
			this.setUpContent(true);
			if (boyAdapter == null) {
				boyAdapter = new VoiceWallAdapter(this);
				boyListView.setAdapter(boyAdapter);
			}
			// The same rule for the boy page, which is sent with currentTab 0.
			if (boyAdapter.getCount() == 0) {
				FindTaskLauncher.loadSignInfo(1, currentTab, 0, 0.0, boyLoadCallback, true);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
