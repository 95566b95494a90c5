/*
 * Previews a chosen avatar before upload. initData reads the protraitPath extra and hides the
 * next-step and recover-switch views. It shows the image as a circle only when the path is
 * non-empty and the file exists. The 提交 title action uploads that path through
 * RequestLauncher.uploadImage, with a SaveAvatarCallback handling the response.
 */
package com.zallarix.lingai.module.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.view.imageview.ScaleImageView;

/**
 * 图片预览
 * 
 */
public class PreviewActivity extends TitleActivity implements View.OnClickListener {

	TextView nextStep;
	ScaleImageView headImage;
	View recoverSwitchLayout;
	ImageView recoverSwitchImage;

	String portraitPath;

	BaseHttpTask uploadCallback = new SaveAvatarCallback(this, this);

	@Override
	protected void initData() {
		super.initData();
		portraitPath = getIntent().getStringExtra("protraitPath");
		titleBar.setTitle("预览头像", this);
		titleBar.setDefaultLeftBack();
		titleBar.setRightText("提交", this);
		headImage.setCornerRadius(R.dimen.corner_radius_max_head_tips);
		nextStep.setVisibility(View.GONE);
		recoverSwitchLayout.setVisibility(View.GONE);
		// A missing file only skips the display; submit still sends portraitPath as is.
		if (!TextUtils.isEmpty(portraitPath) && ImageFileUtil.fileExists(portraitPath)) {
			ImageUtils.displayCircleImage(headImage, portraitPath, 1000);
		}
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		nextStep = (TextView) findViewById(R.id.next_step);
		headImage = (ScaleImageView) findViewById(R.id.head_image);
		recoverSwitchLayout = findViewById(R.id.recover_picture_switch_layout);
		recoverSwitchImage = (ImageView) findViewById(R.id.recover_picture_switch_image);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the right title text acts; the title itself also uses this listener but falls
			// through the switch.
			case R.id.tv_right_titlebar:
				RequestLauncher.uploadImage(portraitPath, uploadCallback);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_set_head);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
