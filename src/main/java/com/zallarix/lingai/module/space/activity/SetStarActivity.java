/*
 * Lets the user pick a star level from a list and save it. startForResult passes the current level
 * as the "star" extra; initData builds the adapter with the level strings and a header view and
 * presets its selectedStar from that extra. Item clicks go through itemClickListener. The title
 * bar's "save" text sends the chosen level through SpaceRequests.setStarLevel with saveCallback,
 * or shows a tip when nothing is chosen.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.activity.adapter.SetStarAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;

public class SetStarActivity extends TitleActivity implements View.OnClickListener
{
	private ListView	starList;

	private View headerView;

	SetStarAdapter		starAdapter;
	Dialog				dialog;
	public static void startForResult(Activity activity, int level, int requestCode)
	{
		Intent i = new Intent(activity, SetStarActivity.class);
		i.putExtra("star", level);

		activity.startActivityForResult(i, requestCode);
	}

	private String[] starLevels;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_set_star);

	}

	@Override
	protected void initData()
	{		
		super.initData();
		titleBar.setTitle("星级设置",this);
		titleBar.showBackButton();
		titleBar.setRightText("保存", this);

		// Inflated with no parent, so the root's layout parameters from XML are not applied; the
		// view is handed to the adapter.
		headerView = LayoutInflater.from(this).inflate(R.layout.list_item_star_set_top, null);

		starLevels = getResources().getStringArray(R.array.star_level_strings);
		starAdapter = new SetStarAdapter(this, starLevels, headerView);
		starList.setAdapter(starAdapter);
		// The list is refreshed once here and again below after selectedStar is set, so the preset
		// level shows as selected.
		starAdapter.notifyDataSetChanged();

		LingAiApplication application = (LingAiApplication) getApplication();
		// The account comes from the static LingAiApplication.getAccount.
		account = LingAiApplication.getAccount();

		Intent intent = getIntent();
		// Defaults to -1 when the activity was started without the extra.
		starAdapter.selectedStar = intent.getIntExtra("star", -1);
		starAdapter.notifyDataSetChanged();

		// Dividers are removed by setting their height to 0.
		starList.setDividerHeight(0);
	}

	@Override
	protected void initListeners()
	{		
		super.initListeners();

		starList.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void findViews()
	{		
		super.findViews();
		starList = (ListView) findViewById(R.id.lv);
	}

	Account	account;

	boolean	hasChanged		= false;

	/**
	 * These fields are declared after the methods but still initialized at construction, before
	 * onCreate, and each holds this activity.
	 */
	AdapterView.OnItemClickListener itemClickListener = new StarItemClickListener(this);

	View.OnClickListener clickListener = new StarClickListener(this);

	BaseHttpTask saveCallback = new SaveStarCallback(this,this);

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_right_titlebar:
				// Only positive levels are sent, so both -1 (no extra) and 0 count as no choice
				// and lead to the tip.
				if (starAdapter.selectedStar > 0)
				{	
					SpaceRequests.setStarLevel((Context) this, starAdapter.selectedStar, 1, saveCallback);
				}
				else
				{
					showTip("请选择星级");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{		
		// Dismisses any dialog still stored in dialog before the activity goes away.
		DialogUtils.dismissDialog(dialog);
		super.onDestroy();
	}

}
