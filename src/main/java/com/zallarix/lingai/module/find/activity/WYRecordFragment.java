/*
 * Lists the record entries from WYRecordModel in an XListView built in code, and routes taps on
 * them. Depending on an entry's type_tab, a tap either sends a FindTaskLauncher request with
 * callbacks that carry the entry, or opens WYRecordActivity with type_tab as its title. Pull
 * refresh and pull load are both off, so the list shows only what initData put into it.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseFragment;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.adapter.WeiYuRecordAdapter;
import com.zallarix.lingai.module.find.model.WYRecordModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

public class WYRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private Account account;
	private XListView listView;
	private WeiYuRecordAdapter adapter;
	ArrayList recordList;
	
	@Override
	protected void initData() {
		account = LingAiApplication.getAccount();
		// The same list object is given to the adapter, so adapter rows and recordList indexes
		// line up.
		recordList = (new WYRecordModel()).getRecordList();
		adapter = new WeiYuRecordAdapter(getActivity(), recordList);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData and initListeners both dereference listView, so they rely on this method having
		// run first.
		listView = new XListView(getActivity());
		listView.setDivider(getResources().getDrawable(R.drawable.black_drawable));
		listView.setDividerHeight(ScreenUtils.dpToPx(1));
		listView.setFadingEdgeLength(0);
		listView.setSelector(getResources().getDrawable(R.drawable.black_drawable));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Subtracts one to map the row to recordList. For example, the first entry arrives as
		// position 1 and reads index 0; a position of 0 would ask for index -1 and throw.
		final WYRecordModel recordModel = (WYRecordModel)recordList.get(position - 1);
		// Both callbacks are created on each tap so that each carries the tapped entry.
		BaseHttpTask recordSongCallback = new RecordSongCallback(this, this, recordModel);
		BaseHttpTask recordListCallback = new RecordListCallback(this, this, recordModel);
		if (recordModel.type_tab.equals("")) {
			FindTaskLauncher.addComment(account.getWytoken(), recordListCallback);
		} else if (recordModel.type_tab.equals("")) {
			FindTaskLauncher.publishMood(account.getWytoken(), recordSongCallback);
		} else {
			// Any other type_tab opens the recording screen, which reads "title" to choose its
			// prompt and request.
			Intent recordIntent = new Intent(this.getActivity(), WYRecordActivity.class);
			recordIntent.putExtra("title", recordModel.type_tab);
			getActivity().startActivity(recordIntent);
		}
	}
}
