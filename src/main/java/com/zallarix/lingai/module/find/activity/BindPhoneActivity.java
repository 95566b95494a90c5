/*
 * Lets the user request a verification code for a phone number and then bind that number with the
 * code, showing the currently bound number when the account has one. Both buttons call
 * FindTaskLauncher.login with the same callback: mode 1 with a null code requests a code, and mode
 * 0 with the entered code binds. isBinding records which of the two was triggered last.
 * CountdownRunnable posts a fresh instance of itself on handler each second to count down on the
 * code button, then restores it.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

public class BindPhoneActivity extends TitleActivity implements OnClickListener{
	TextView currentNumText;
	EditText phoneEdit;
	EditText codeEdit;
	Button getCodeButton;
	Button bindButton;
	String tel;
	String phone;
	String code;
	/**
	 * Set true by the bind button and false by the code button before validation, so it reflects
	 * the last button pressed even if validation then fails.
	 */
	boolean isBinding = false;
	long lastSendTime = 0;
	Context context;
	Handler handler;
	private Account account;
	private int whisperUserId = -1;
	boolean mark = false;
	int step = 1;
	int countdownSeconds = 10;

	/**
	 * Shows its own tip only for empty input and returns false; callers then add their own tip, so
	 * empty input gets two tips.
	 */
	private boolean isValidPhone(String phone) {
		if(phone.equals("")) {
			showTip("请填写手机号码");

		} else {
			phone.replaceAll(" ", "");
			return phone.matches("");
		}
		return false;
	}

	BaseHttpTask callback = new SendCodeCallback(this, this);

	@Override
	protected void initData() {
		// The Handler binds to the looper of the thread running initData; CountdownRunnable ticks
		// run there.
		context = this;
		handler = new Handler();
		account = LingAiApplication.getAccount();
		Intent data = getIntent();
		// Defaults to -1 when the extra is absent.
		whisperUserId = data.getIntExtra("whisperUserid", -1);
		initTitleBar();
		tel = account.getTel();
		// TextUtils.isEmpty treats null and "" alike, so an account without a number hides the
		// label.
		if(!TextUtils.isEmpty(tel)) {
			currentNumText.setVisibility(View.VISIBLE);
			currentNumText.setText("当前绑定号码　" + tel);
		}else{
			currentNumText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListeners() {
		getCodeButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		super.findViews();
		currentNumText = (TextView)findViewById(R.id.textview_current_num);
		phoneEdit = (EditText)findViewById(R.id.phone_edit);
		codeEdit = (EditText)findViewById(R.id.code_edit);
		titleBar.setLeftBackImage(this);
		getCodeButton = (Button)findViewById(R.id.get_code_button);
		bindButton = (Button)findViewById(R.id.bind_button);
	}

	protected void initTitleBar() {
		titleBar.setTitleText("", this);
		titleBar.applyDefaultStyle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_titlebar:
			finish();
			break;
		case R.id.get_code_button: {
			isBinding = false;
			phone = phoneEdit.getText().toString().trim();
			if(isValidPhone(phone)) {
				// Disabling first stops repeated taps from sending more code requests;
				// CountdownRunnable re-enables the button when it reaches zero.
				getCodeButton.setEnabled(false);
				getCodeButton.setText("");
				FindTaskLauncher.login(phone.replace(" ", ""), 1, 
						null, callback);
			} else {
				showTip("请填写正确的手机号码");
			}
		}
		break;
		case R.id.bind_button: {
			isBinding = true;
			phone = phoneEdit.getText().toString().trim();
			if(isValidPhone(phone)) {
				code = codeEdit.getText().toString().trim();
				if(code.equals("")) {
					codeEdit.setText("");
					showTip("请填写手机验证码");

				} else {
					// The number is re-read untrimmed; replace then strips every space, leading,
					// trailing or inner.
					phone = phoneEdit.getText().toString();
					FindTaskLauncher.login(phone.replace(" ", ""), 0, 
							code.replace(" ", ""), callback);
					// Both buttons stay disabled once the bind request is sent.
					bindButton.setEnabled(false);
					getCodeButton.setEnabled(false);
				}
			} else {
				showTip("请填写正确的手机号码");
			}
		} 
		break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bind_phone);
		Intent intent = getIntent();
		if(intent!=null){
			// Stays false when the intent is null or lacks the extra.
			mark = intent.getBooleanExtra("mark", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 每秒刷新一次按钮上的倒计时，结束后恢复按钮
	class CountdownRunnable implements Runnable {
		private int seconds;

		public CountdownRunnable(int seconds) {
			this.seconds = seconds;
		}

		@Override
		public void run() {
			// Each tick shows the count and posts seconds - 1 one second later: starting at 3
			// shows "3", "2" and "1", then blanks the text and enables the button.
			if(seconds <= 0) {
				getCodeButton.setText("");
				getCodeButton.setEnabled(true);
			} else {
				getCodeButton.setText(seconds + "");
				handler.postDelayed(new CountdownRunnable(seconds - 1), 1000);
			}
		}
	}

}
