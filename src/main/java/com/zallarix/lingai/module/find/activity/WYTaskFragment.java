/*
 * Shows the task list in an XListView built in code, and sends a request when a task is tapped.
 * WeiYuActivity calls refreshTasks whenever this tab is selected, but the list request goes out
 * only while the adapter is missing or empty. A tap chooses between blockUser and likePhoto based
 * on the task's title, each with a callback that carries the tapped task.
 */
package com.zallarix.lingai.module.find.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseFragment;
import com.zallarix.lingai.module.find.activity.adapter.WeiYuTaskAdapter;
import com.zallarix.lingai.module.find.model.WYTaskModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

public class WYTaskFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Created once when the field is initialized and reused for every list request.
	 */
	private BaseHttpTask taskCallback = new TaskListCallback(this, this); // 加载任务列表
	WeiYuTaskAdapter adapter;
	/**
	 * onItemClick reads from this list, so it must be set before any tap; otherwise the get call
	 * throws.
	 */
	ArrayList taskList;
	private XListView listView;
	final WYTaskFragment self() {
		return this;
	}
	
	@Override
	protected void initData() {
		adapter = new WeiYuTaskAdapter(getActivity());
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}
	
	public void refreshTasks() {
		// For example, before initData the adapter is null and a request is sent; with 5 rows
		// shown nothing is sent, so selecting the tab again keeps the current list.
		if (adapter == null || adapter.getCount() == 0) {
			FindTaskLauncher.deleteComment(null, taskCallback);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		// Subtracts one as in the record list: position 1 reads index 0.
		final WYTaskModel taskModel = (WYTaskModel) taskList.get(position - 1);
		boolean isTaskTitle = true;
		// isTaskTitle becomes false only when the title matches here, and that choice decides
		// which request and callback are used below.
		if ("".equals(taskModel.title) || "".equals(taskModel.title)) {
			isTaskTitle = false;
		}
		
		if (!isTaskTitle) {
			BaseHttpTask taskJoinCallback = new TaskJoinCallback(this, this, taskModel);
			FindTaskLauncher.blockUser(taskModel.type, taskJoinCallback);
		} else {
			BaseHttpTask taskOpenCallback = new TaskOpenCallback(this, this, taskModel);
			FindTaskLauncher.likePhoto(taskModel.type, taskOpenCallback);
		}
	}
	
}
