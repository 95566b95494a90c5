/*
 * Pages through the questions the user answered, which arrive in the launching Intent, and offers
 * a share menu for the current page. onCreate creates the ViewPager in code and sets it as the
 * titled content, so it exists before initData attaches the adapter and jumps to the chosen
 * question. The Tencent client and its result listener live in fields, so onActivityResult and
 * onDestroy can reach them.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.find.activity.adapter.SchoolAnsDetailPagerAdapter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class SchoolMyAnsweredDetailAvtivity extends TitleActivity implements View.OnClickListener{
	
	private ViewPager viewPager;
	private SchoolAnsDetailPagerAdapter pagerAdapter;
	Context context;

	/** 分享到弹出菜单 */
	Dialog shareDialog;

	// 腾讯分享
	Tencent tencent;
	IUiListener uiListener;

	@Override
	protected void initData() {
		super.initData();
		titleBar.reset();
		titleBar.setRightIcon(R.drawable.nav_share_btn, this);
		titleBar.setTitle("领爱学堂", this);
		
		context = this;
		Intent intent = getIntent();
		ArrayList myAnsweredQues = (ArrayList) intent.getSerializableExtra("myAnsweredQues");
		int select = intent.getIntExtra("select", 0);
		pagerAdapter = new SchoolAnsDetailPagerAdapter(this, myAnsweredQues);
		viewPager.setAdapter(pagerAdapter);
		LogHelper.info("dev", select);
		// select is one-based, so select 3 opens page index 2. A missing extra gives 0 and so -1,
		// which ViewPager clamps to the first page.
		viewPager.setCurrentItem(select - 1);
	}
	
	/**
	 * 获取已缓存的题目图片地址，没有返回NULL
	 */
	public String getSavedImagePath() {
		// The file name is the current page's brguid plus .jpg inside the picture cache directory.
		// A missing file yields null instead of a path to nothing.
		String path = AppDirs.getPicCacheDir().getAbsolutePath() + "/"
				+ pagerAdapter.getBrguidAt(viewPager) + ".jpg";
		if (!new File(path).exists()) {
			return null;
		}
		return path;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the Tencent SDK only while uiListener is set.
		if (uiListener != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					uiListener);
		}
	}
	
	View.OnClickListener shareClickListener = new SchoolDetailShareClickListener(this);
	View.OnClickListener shareTargetClickListener = new SchoolDetailShareTargetClickListener(this);
	View.OnClickListener reportListener = new SchoolDetailReportListener(this);
	View.OnClickListener deleteListener = new SchoolDetailDeleteListener(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_titlebar:
			finish();
			break;
		case R.id.iv_right_titlebar:
			// The dialog is kept in a field so onDestroy can dismiss it if the activity closes
			// while the menu is showing.
			shareDialog = DialogUtils.showShareMenu(this,
					shareClickListener, reportListener, shareTargetClickListener, deleteListener);
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager = new ViewPager(this);
		setTitledContent(viewPager);
	}
	
	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(shareDialog);
		super.onDestroy();
		if (tencent != null) {
			tencent.releaseResource();
		}
	}

}
