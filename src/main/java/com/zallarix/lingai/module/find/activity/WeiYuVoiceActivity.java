/*
 * Lists one user's voices in an XListView with pull-to-refresh and load-more. loadPage records the
 * requested page and sends the request. voiceCallback then uses that page to decide whether the
 * result replaces the list (page 1) or is appended, and on success or failure it stops both list
 * spinners. showMoreMenu is a public entry for a row's more button and keeps its dialog so
 * onDestroy can close it.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.find.activity.adapter.WeiYuVoiceAdapter;
import com.zallarix.lingai.module.find.model.WYPersonvoiceModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The voices of the WeiYu user named by the "uid" extra (act "personvoice"), a page at a time.
 */
public class WeiYuVoiceActivity extends TitleActivity implements View.OnClickListener, XListView.RefreshListener {

	XListView listView;
	WeiYuVoiceAdapter adapter;
	String uid;
	/**
	 * Page of the latest request, 1-based; read by voiceCallback when the answer arrives.
	 */
	int page = 1;
	Dialog dialog;

	BaseHttpTask voiceCallback = new ErrorToaster(this) {
		@Override
		public void onTaskCompleted(Task task, Object result) {
			List list = (List) ((HttpResponse2) result).getBody();
			// Page 1 replaces the list, using an empty list when the body is null; later pages
			// append, and a null body adds nothing.
			if (page == 1) {
				adapter.setItems(list == null ? new ArrayList() : list);
			} else if (list != null) {
				adapter.addItems(list);
			}
			// Both spinners are stopped because the same callback serves refresh and load more.
			listView.stopRefresh();
			listView.stopLoadMore();
		}

		@Override
		public void onTaskFailed(Task task, Exception e) {
			super.onTaskFailed(task, e);
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.weiyu_voice_view);
	}

	@Override
	protected void findViews() {
		super.findViews();
		listView = (XListView) findViewById(R.id.weiyu_voice_listview);
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitle("我的语音", this);
		titleBar.showBackButton();
		uid = getIntent().getStringExtra("uid");
		adapter = new WeiYuVoiceAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		loadPage(1);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnRefreshListener(this);
	}

	void loadPage(int page) {
		this.page = page;
		// Sends the page, the uid from the intent and the account's WeiYu token; the result goes
		// to voiceCallback.
		FindTaskLauncher.uploadPhoto(page, uid, null, LingAiApplication.getAccount().getWytoken(), voiceCallback);
	}

	@Override
	public void onRefresh(XListView listView) {
		loadPage(1);
	}

	@Override
	public void onLoadMore(XListView listView) {
		// Asks for the page after the last one requested: after pages 1 and 2, the next is 3.
		loadPage(page + 1);
	}

	/**
	 * The row's "more" button: the voice's score, likes and god votes and when it was recorded.
	 */
	public void showMoreMenu(WYPersonvoiceModel model) {
		// Kept in a field so onDestroy can dismiss it if it is still open.
		dialog = DialogUtils.showTipsDialog(this, model.title, "积分 " + model.pointnum + "，赞 " + model.upnum
				+ "，神曲 " + model.godnum + "\n" + model.vtime, "关闭", null, null, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left_titlebar) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(dialog);
		PlayerManager.requestFocus().cancelPlayback();
		super.onDestroy();
	}
}
