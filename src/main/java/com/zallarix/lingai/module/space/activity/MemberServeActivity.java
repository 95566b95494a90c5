/*
 * Shows the member-service screen: the user's avatar and nick, coin total, SVIP expiry, privilege
 * count and a list of hot privileges, plus entry points to SVIP purchase, recharge and daily
 * sign-in. initData starts two requests, one through SpaceRequests for the SVIP data and one
 * through CircleApi for the sign-in status, each with a callback task built with this activity.
 * bindSvip writes an SvipModel into the header and the hot list. The activity registers on the
 * default EventBus in onCreate and unregisters in onDestroy, and SVIP or coin change events re-run
 * the SVIP fetch with the same callback.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.activity.adapter.SvipHotAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.SvipModel;
import com.zallarix.lingai.view.xlistview.WrapHeightListView;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.stats.Analytics;

import de.greenrobot.event.EventBus;

/**
 * 会员服务主界面
 *
 */
public class MemberServeActivity extends TitleActivity implements View.OnClickListener {

	// View
	ImageView boardIcon;
	ImageView headIcon;
	TextView userNick;
	TextView goldCount;
	TextView svipDeadline;
	View deadlineLayout;

	WrapHeightListView hotList;
	SvipHotAdapter hotAdapter;

	TextView dredgeSvip;
	TextView morePrivilege;

	RelativeLayout obtainGoldLayout;
	RelativeLayout todaySigninLayout;

	TextView signinTips;
	ImageView signinIcon;

	// real data
	Account account;
	SvipModel svipModel;
	private TextView privilegeText;

	/**
	 * Callback tasks are built once per activity and reused, so a refetch triggered by an event
	 * goes through the same object as the first load.
	 */
	BaseHttpTask loadSvipCallback = new MemberInfoCallback(this, this);

	/**
	 * Despite its name, this task is the one handed to the initial sign-in status request in
	 * initData.
	 */
	BaseHttpTask loadHotCallback = new SignInStatusCallback(this, this);

	BaseHttpTask signinCallback = new SignInCallback(this, this);

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, MemberServeActivity.class);
		return intent;
	}

	/**
	 * A null model is ignored and leaves the current views unchanged. Both hotList and moreList
	 * must be non-null because their sizes are added.
	 */
	void bindSvip(SvipModel svipModel) {

		if (svipModel != null) {

			// If both fields are numeric, Java adds them before appending the unit, so 30 and 5
			// give "35个". If either is a String, the two are joined as text instead.
			goldCount.setText(svipModel.balance + svipModel.voucher + "个");

			if (svipModel.svipendtime > 0) {
				// Multiplying by 1000L makes the product a long and turns seconds into
				// milliseconds, e.g. 1700000000 becomes 1700000000000. An end time of 0 or less
				// hides the whole deadline row instead.
				svipDeadline.setText("您的svip会员身份将于"
						+ TimeUtils.formatChineseDate(svipModel.svipendtime * 1000L) + "到期");
				deadlineLayout.setVisibility(View.VISIBLE);
			} else {
				deadlineLayout.setVisibility(View.GONE);
			}

			int size = svipModel.hotList.size() + svipModel.moreList.size();
			privilegeText.setText("可享受" + size + "项特权！");

			// The special head board is shown only when both conditions hold. Any other level, or
			// a non-positive end time, falls back to svip_headboard_.
			if (account.level == 14 && svipModel.svipendtime > 0) {
				boardIcon.setBackgroundResource(R.drawable.svip_headboard);
			} else {
				boardIcon.setBackgroundResource(R.drawable.svip_headboard_);
			}

			hotAdapter.setData(svipModel.hotList);
		}
	}

	/**
	 * Only records the analytics event; the sign-in request itself is sent from onClick.
	 */
	final void signIn() {
		Analytics.onEvent(LingAiApplication.getInstance2(), "action_sign_in");
	}


	@Override
	protected void initData() {
		super.initData();

		account = LingAiApplication.getAccount();
		titleBar.setTitleText("会员服务", this);
		titleBar.showDefaultBack();
		ImageUtils.displayCircleImage(headIcon, account.photo, 1000);

		// The nick is set only when getName() is non-null; otherwise the view keeps its layout
		// text.
		if (account.getName() != null) {
			userNick.setText(account.getNick());
		}

		// bindSvip reads account and hotAdapter, so it must not run before both are assigned,
		// account above and the adapter just below.
		SpaceRequests.startFetchDefault(this, loadSvipCallback);

		hotAdapter = new SvipHotAdapter(this);
		hotList.setAdapter(hotAdapter);

		// 获取签到信息
		CircleApi.signIn(0, loadHotCallback);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		dredgeSvip.setOnClickListener(this);
		morePrivilege.setOnClickListener(this);
		obtainGoldLayout.setOnClickListener(this);
		signinIcon.setOnClickListener(this);
		hotList.setOnItemClickListener(new SvipItemClickListener(this));
	}

	@Override
	protected void findViews() {
		super.findViews();
		boardIcon = (ImageView) findViewById(R.id.board_icon);
		headIcon = (ImageView) findViewById(R.id.head_icon);
		userNick = (TextView) findViewById(R.id.user_nick);
		goldCount = (TextView) findViewById(R.id.gold_count);
		svipDeadline = (TextView) findViewById(R.id.svip_deadline);

		// 特权列表
		hotList = (WrapHeightListView) findViewById(R.id.hot_list);

		dredgeSvip = (TextView) findViewById(R.id.dredge_svip);
		morePrivilege = (TextView) findViewById(R.id.more_privilege);

		obtainGoldLayout = (RelativeLayout) findViewById(R.id.obtain_gold_layout);
		todaySigninLayout = (RelativeLayout) findViewById(R.id.today_signin_layout);

		deadlineLayout = findViewById(R.id.deadline_layout);

		signinTips = (TextView) findViewById(R.id.tv_sigin_tips);
		signinIcon = (ImageView) findViewById(R.id.iv_signin);

		privilegeText = (TextView) findViewById(R.id.tv_privilege);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.dredge_svip: // 开通SVIP会员
			intent = new Intent(this, SvipMoreActivity.class);
			startActivity(intent);
			break;
		case R.id.more_privilege: // 更多特权
			intent = new Intent(this, SvipMoreActivity.class);
			startActivity(intent);
			break;
		case R.id.obtain_gold_layout: // 获取靓币. 跳转到充值界面
			intent = new Intent(this, RechargeCoinActivity.class);
			startActivity(intent);
			break;
		// The tips label doubles as state. The request, with argument 1 where initData uses 0, is
		// sent only while the label reads "今日签到", so taps after it changes do nothing.
		case R.id.iv_signin: // 签到
			if(signinTips.getText().toString().equals("今日签到")) {
				CircleApi.signIn(1, signinCallback);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy undoes this registration so the bus no longer keeps a reference to the
		// destroyed activity.
		EventBus.getDefault().register(this);
		setContentLayout(R.layout.activity_svip_service);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus 2 calls a method with this name on the main thread for each posted AppEvent. Both
	 * change codes refetch the SVIP data, and other codes are ignored.
	 */
	public void onEventMainThread(AppEvent event) {
		if (event.getCode() == EventType.SVIP_INFO_CHANGED) {
			SpaceRequests.startFetchDefault(this, loadSvipCallback);
		} else if (event.getCode() == EventType.GOLD_INFO_CHANGED) {
			SpaceRequests.startFetchDefault(this, loadSvipCallback);
		}
	}

}
