/*
 * Guide screen with a titled back bar and one setting button, which leads on to
 * QuestionSettingActivity.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;

public class FateGuideActivity extends TitleActivity implements View.OnClickListener {
	private ImageView settingButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_guide_my_question);
	}

	@Override
	protected void initData() {
		titleBar.setTitleAndBack("我的提问", this);
		titleBar.show();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		settingButton.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		super.findViews();
		settingButton = (ImageView) findViewById(R.id.guide_setting_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.guide_setting_btn:
				Intent intent = new Intent(this, QuestionSettingActivity.class);
				// Passes isSet as false; finish then removes this guide, so pressing back from the
				// setting screen does not return to it.
				intent.putExtra("isSet", false);
				startActivity(intent);
				finish();
				break;
		}


	}
}
