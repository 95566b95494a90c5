/*
 * Shows every label group from the server in a list, lets the user toggle labels, then saves the
 * changes. initData requests the groups with a callback task built with this activity. initLabels
 * then fills selectedLabels and initialLabels with the labels flagged on and hands both lists,
 * with the groups, to LabelGroupAdapter. saveLabels diffs the two lists and reports the added and
 * removed names in one request. The activity registers on EventBus but ignores every event.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.activity.adapter.LabelGroupAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.LabelNewModel;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class MyLabelsActivity_New extends TitleActivity implements
		View.OnClickListener {

	private ListView labelList;

	private LabelGroupAdapter labelsAdapter;

	// 所有标签列表
	ArrayList allLabels;

	// 选定的标签
	ArrayList selectedLabels;

	// 最初用户的标签
	private ArrayList initialLabels;

	private int userId;

	BaseHttpTask loadCallback = new LabelNewLoadCallback(this, this);

	BaseHttpTask saveCallback = new LabelNewSaveCallback(this, this);

	/**
	 * Requires initLabels to have run, since both lists are created there. If initial holds [A, B]
	 * and selected holds [B, C], addLabels is "C" and removeLabels is "A"; blank names are
	 * skipped.
	 */
	private void saveLabels() {

		String addLabels = "";

		for (int i = 0; i < selectedLabels.size(); i++) {
			String label = (String) selectedLabels.get(i);
			if (label.equals("")) {
				continue;
			}

			if (!initialLabels.contains(label)) {
				if (addLabels.length() > 0) {
					addLabels += "," + label;
				} else {
					addLabels += label;
				}
			}
		}

		String removeLabels = "";

		for (int i = 0; i < initialLabels.size(); i++) {
			String label = (String) initialLabels.get(i);
			if (label.equals("")) {
				continue;
			}

			if (!selectedLabels.contains(label)) {
				if (removeLabels.length() > 0) {
					removeLabels += "," + label;
				} else {
					removeLabels += label;
				}
			}
		}
	

		// This request passes the added labels before the removed ones, with 1 as the fourth
		// argument.
		SpaceRequests.startReport(this, addLabels, removeLabels, 1, saveCallback);
	}

	/**
	 * Requires allLabels to be set. Only labels with on == 1 count as chosen, and they go into
	 * both lists, so the two start equal.
	 */
	final void initLabels() {

		selectedLabels = new ArrayList();
		initialLabels = new ArrayList();

		for (int i = 0; i < allLabels.size(); i++) {
			LabelNewModel labelModel = (LabelNewModel) allLabels.get(i);

			ArrayList tmp = labelModel.labels;

			for (int j = 0; j < tmp.size(); j++) {
				LabelNewModel.Label label = (LabelNewModel.Label) tmp.get(j);
				if (label.on == 1) {
					selectedLabels.add(label.name);
					initialLabels.add(label.name);
				}
			}
		}

		// The adapter receives the selectedLabels object itself, so any changes it makes to that
		// list are what saveLabels later diffs.
		labelsAdapter = new LabelGroupAdapter(this, allLabels,selectedLabels, initialLabels);
		
		labelList.setAdapter(labelsAdapter);
		
		String tmp = "";
		if(initialLabels != null){
			for(int i =0; i< initialLabels.size(); i++){
				tmp = tmp + "  " + (String)initialLabels.get(i);
			}
		}
		
		// Logs the initial label names, each prefixed by two spaces, under the tag "jt".
		LogHelper.info("jt", tmp);

	}

	@Override
	protected void initData() {
		super.initData();

		titleBar.setTitleText("标签", null);
		titleBar.showDefaultBack();
		titleBar.setRightText("保存", this);

		LingAiApplication app = (LingAiApplication) getApplication();
		userId = app.getAccount().id;

		SpaceRequests.startFetchFeed(this, 1, loadCallback);

	}

	@Override
	protected void initListeners() {
		super.initListeners();

	}

	@Override
	protected void findViews() {
		super.findViews();

		labelList = (ListView) findViewById(R.id.listview_mylable);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_titlebar:
			saveLabels();
			break;
		}

	}

	/**
	 * Gives the class an onEvent method, which EventBus 2 needs for register to succeed; every
	 * event is ignored.
	 */
	public void onEventMainThread(AppEvent event) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentLayout(R.layout.activity_mylables_new);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
