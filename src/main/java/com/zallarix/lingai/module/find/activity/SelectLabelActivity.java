/*
 * Lets the user pick a label from two linked grids: a title grid of label groups and an item grid
 * holding the labels of the selected group. initData builds both adapters and requests the label
 * groups through labelCallback, and showLabels fills both grids from a list of groups. Taps on the
 * title grid go to titleItemClickListener, and the title bar is given labelClickListener.
 */
package com.zallarix.lingai.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.LabelModel;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.find.activity.adapter.LabelItemAdapter;
import com.zallarix.lingai.module.find.activity.adapter.LabelTitleAdapter;
import com.zallarix.lib.http.task.BaseHttpTask;

import java.util.ArrayList;

public class SelectLabelActivity extends TitleActivity {

	private GridView titleGrid, itemGrid;
	LabelTitleAdapter titleAdapter;
	LabelItemAdapter itemAdapter;
	ArrayList labels;

	BaseHttpTask labelCallback = new SelectLabelCallback(this, this);

	/**
	 * Requires initData to have created both adapters, and needs a non-null list whose elements
	 * are LabelModel, or the cast fails. The first group is marked selected and its labels fill
	 * the item grid. With an empty list the title grid empties, but the item grid keeps whatever
	 * labels it showed before.
	 */
	void showLabels(ArrayList labels) {
		titleAdapter.setTitles(labels);
		titleAdapter.setSelectedPosition(0);
		titleAdapter.notifyDataSetChanged();
		if (labels.size() > 0) {
			itemAdapter.setLabels(((LabelModel) labels.get(0)).labels);
			itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitle("选标签", labelClickListener);
		titleBar.reset();

		titleAdapter = new LabelTitleAdapter(this);
		titleGrid.setAdapter(titleAdapter);
		itemAdapter = new LabelItemAdapter(this);
		itemGrid.setAdapter(itemAdapter);

		RequestLauncher.fetchLabels(labelCallback);
	}

	AdapterView.OnItemClickListener titleItemClickListener = new SelectLabelItemClickListener(this);

	@Override
	protected void initListeners() {
		super.initListeners();
		titleGrid.setOnItemClickListener(titleItemClickListener);
	}

	View.OnClickListener labelClickListener = new SelectLabelClickListener(this);

	@Override
	protected void findViews() {
		super.findViews();
		titleGrid = (GridView) findViewById(R.id.gridview_label_title);
		itemGrid = (GridView) findViewById(R.id.gridview_label_item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_label);
	}

}
