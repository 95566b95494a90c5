/*
 * Records a voice clip and opens WeiYuTapingEditActivity with the result. The intent's "title"
 * chooses the prompt text, the voiceType and whether the refresh button is hidden. For matching
 * titles, FindTaskLauncher.blockUser is called with the intent's "type" and recordCallback, both
 * at start and when the refresh button is tapped. The record button toggles VoiceRecorder between
 * start and stop. onRecordDone takes the finished file and its length and moves on to the edit
 * screen, and onStop releases the recorder.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

import java.io.File;

public class WYRecordActivity extends TitleActivity implements View.OnClickListener {
	/**
	 * onClick flips this flag and onRecordDone clears it, so the next tap of the record button
	 * starts a new recording.
	 */
	boolean recording;  //是否在录音
	TextView taskContentText;
	Button tapingButton;  //录音按钮
	int voiceType; // 录音类型，作为 vtype 传给编辑页
	private int recordType;
	BaseHttpTask recordCallback = new TaskTitleCallback(this, this);
	
	private TextView timeText;
	private String title;
	String recordTitle = "";
	/**
	 * Holds this activity for building the edit intent. It is set in initData.
	 */
	private Activity activity;
	
	/**
	 * file is only checked for existence, while the intent carries the fixed temp.wav path in the
	 * media directory. If the file does not exist, a tip asks the user to enable recording
	 * permission.
	 */
	public void onRecordDone(File file, long time) {
		recording = false;
		String strPathWav = AppDirs.getMediaDir().getAbsolutePath()+ File.separator;
		if (file.exists()) {
			Intent editIntent = new Intent(activity, WeiYuTapingEditActivity.class);
			editIntent.putExtra("wavFilePath", strPathWav + "temp.wav");
			editIntent.putExtra("title", recordTitle);
			editIntent.putExtra("", time);
			editIntent.putExtra("vtype", voiceType);
			// Clears the button label before the edit screen opens.
			tapingButton.setText("");
			startActivity(editIntent);
		} else {
			showTip("无法获取录音权限，请在应用权限设置中开启");
		}
	}
	
	
	@Override
	protected void initData() {
		activity = this;
		recording = false;
		Intent recordIntent = this.getIntent();
		// The intent must carry "title", because equals is then called on it directly; if the
		// extra is missing, this throws a NullPointerException.
		title = recordIntent.getStringExtra("title");
		titleBar.setTitle(title, this);
		titleBar.showBackButton();
		titleBar.setRightButton(R.drawable.icon_nav_refresh, this);
		// voiceType is 0 by field default and changes only in these branches. It travels to the
		// edit screen as vtype. Both branches also hide the refresh button.
		if (title.equals("")) {
			voiceType = 1;
			taskContentText.setText("用一段简单的话语\n让TA了解更真实的你");
			titleBar.rightButton.setVisibility(View.GONE);
		} else if (title.equals("")) {
			taskContentText.setText("随便说点什么吧\n用最轻松的方式\n表达现在的心情");
			titleBar.rightButton.setVisibility(View.GONE);
			voiceType = 0;
		}
		// Defaults to 0 when absent. It is the argument of the blockUser request here and on
		// refresh.
		recordType = recordIntent.getIntExtra("type", 0);
		if (title.equals("") || title.equals("")) {
			FindTaskLauncher.blockUser(recordType, recordCallback);
		}
	}
	
	@Override
	protected void initListeners() {
		tapingButton.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		taskContentText = (TextView) findViewById(R.id.task_content_tv);
		timeText = (TextView) findViewById(R.id.tv_time);
		tapingButton = (Button) findViewById(R.id.taping_btn);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taping_btn:
			// The three listeners are created on every tap but are passed on only when a recording
			// starts.
			RecordStateListener recordStateListener = new RecordStateListener(this);
			RecordLevelListener recordLevelListener = new RecordLevelListener(this);
			RecordProgressListener recordProgressListener = new RecordProgressListener(this);
			
			// The flag is flipped before the recorder call, so the next tap always takes the
			// opposite path.
			if (recording) { //停止录音
				recording = false;
				VoiceRecorder.getInstance().stopRecord();
			} else {
				recording = true;
				VoiceRecorder.getInstance().startRecord(3000, 60 * 1000, recordStateListener, recordLevelListener, recordProgressListener);
			}
			break;
		
		// The refresh button repeats the same request that initData sends, under the same title
		// condition.
		case R.id.iv_right_titlebar:  //换一换
			if (title.equals("")  || title.equals("")) {
				FindTaskLauncher.blockUser(recordType, recordCallback);
			}
			break;
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_weiyu_record);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Releasing in onStop ends the recorder whenever the activity leaves the foreground, even
		// in the middle of a recording.
		VoiceRecorder.getInstance().release();
	}
	
}
