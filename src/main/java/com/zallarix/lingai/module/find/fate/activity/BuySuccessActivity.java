/*
 * Reads the unlocked fate from the "fate" serializable extra, shows its user's photo and name, and
 * offers a talk button that opens a whisper chat with that user.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.find.fate.model.FateDetailModel;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;

/**
 * Shown after today's fate is unlocked (with gold or the SVIP gift): the fate user, and a way to
 * start chatting with them.
 */
public class BuySuccessActivity extends TitleActivity implements View.OnClickListener {
	/**
	 * Null when the extra is missing; then the views keep their defaults and the talk button does
	 * nothing.
	 */
	private FateDetailModel fate;
	private ImageView headImage;
	private TextView nameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_buy_success);
	}

	@Override
	protected void findViews() {
		super.findViews();
		headImage = (ImageView) findViewById(R.id.iv_success_head);
		nameText = (TextView) findViewById(R.id.tv_success_name);
		findViewById(R.id.btn_success_talk).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitle("解锁成功", this);
		titleBar.showBackButton();
		fate = (FateDetailModel) getIntent().getSerializableExtra("fate");
		if (fate != null && fate.user != null) {
			// The default head is both the loading and the failure image.
			ImageUtils.displayImageWithPlaceholder(headImage, fate.user.photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
			nameText.setText(fate.user.getName());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_success_talk && fate != null && fate.user != null) {
			// Finishing here means back from the chat skips this screen.
			startActivity(WhisperActivity.createIntent(this, fate.user));
			finish();
		} else if (v.getId() == R.id.iv_left_titlebar) {
			// The title bar's back arrow closes the screen.
			finish();
		}
	}
}
