/*
 * Screen for logging into the web version. initData sets the title and a refresh icon, then
 * requests a secret code through RequestLauncher.fetchSecretCode with a LoginWebErrorToaster
 * callback. The refresh icon repeats that request and the left icon closes the page. setupTitleBar
 * and initListeners both use views assigned in findViews.
 */
package com.zallarix.lingai.module.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

/**
 * 登陆网页版
 * */
public class LoginWebActivity extends TitleActivity implements View.OnClickListener {

	private ImageView leftImage;
	private TextView titleText;
	private ImageView rightImage;
	
	TextView urlText;
	
	/**
	 * One callback instance serves both the first request and every refresh.
	 */
	private ErrorToaster refreshCallback = new LoginWebErrorToaster(this, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login_web);
	}
	
	private void setupTitleBar() {
		titleText.setText("登陆网页版");
		rightImage.setImageResource(R.drawable.icon_nav_refresh_btn);
	}

	@Override
	protected void initData() {
		super.initData();
		setupTitleBar();
		RequestLauncher.fetchSecretCode(refreshCallback);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		leftImage = (ImageView) findViewById(R.id.left_image);
		titleText = (TextView) findViewById(R.id.title_text);
		rightImage = (ImageView) findViewById(R.id.right_image);
		
		urlText = (TextView) findViewById(R.id.login_web_url_text);
	}

	@Override
	public void onClick(View v) {
		// Only the two title icons are handled; clicks from other views do nothing.
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.right_image:
			//刷新
			RequestLauncher.fetchSecretCode(refreshCallback);
			break;
		}
	}
}
