/*
 * Records a voice clip for one of four voice types, chosen by the title passed in the intent.
 * initData maps that title to voiceType 0 to 3 and hands it to the pager adapter that supplies the
 * content pages. The record button switches VoiceRecorder between starting and stopping, and the
 * recording flag tracks which way the next tap goes. When recording ends, onRecordFinished opens
 * WeiYuTapingEditActivity with a fixed temp.wav path, the current title from the song or joke
 * fragment, the duration and the voice type. onStop releases the recorder.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.find.activity.adapter.TapingAdater;
import com.zallarix.lingai.module.find.activity.view.IndexViewPager;

import java.io.File;

/**
 * 笑话、唱歌等语音的录制页面
 */
public class WYJokeAndSongActivity extends TitleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	Button recordButton;

	TextView timeText;

	String title;

	/**
	 * Set to true when recording starts and back to false on a stop tap or in onRecordFinished. It
	 * decides what the next button tap does.
	 */
	boolean recording;

	/**
	 * Stays 0 when the title matches none of the four tags.
	 */
	private int voiceType;

	private IndexViewPager randomViewPager;

	private TapingAdater tapingAdapter;

	// ================================================================================
	// 覆写接口方法
	// ================================================================================

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A state of 2 is ViewPager's settling state, so the adapter is refreshed each time a
		// swipe settles.
		if (2 == state) {
			randomViewPager.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 录音回调
	 */
	public void onRecordFinished(final File file, final long time) {
		recording = false;
		recordButton.setText("开始录制");
		// Only the file's existence is checked. The path sent on is always temp.wav in the media
		// directory. A missing file is reported as a permission problem.
		if (file.exists()) {
			final String datPath = AppDirs.getMediaDir().getAbsolutePath() + File.separator;
			final Intent appIntent = new Intent(WYJokeAndSongActivity.this, WeiYuTapingEditActivity.class);
			appIntent.putExtra("wavFilePath", datPath + "temp.wav");
			// Type 3 takes the title shown by the song fragment. Every other type takes the static
			// title last set by WYRandomJokeFragment.
			appIntent.putExtra("title", (voiceType == 3) ? WYRandsongFragment.currentTitle : WYRandomJokeFragment.currentTitle);
			appIntent.putExtra("ms", time);
			appIntent.putExtra("vtype", voiceType);
			startActivity(appIntent);
			return;
		}
		showTip("无法获取录音权限，请在应用权限设置中开启");
	}

	@Override
	protected void initData() {
		super.initData();
		this.title = this.getIntent().getStringExtra("title");
		titleBar.setTitleText(this.title,WYJokeAndSongActivity.this);
		titleBar.showBackButton();
		final String[] tags = new String[] { "自我介绍", "随意录制", "讲个笑话", "我是麦霸" };
		// The checks use exact string equality and none returns early, so a title that matches no
		// tag leaves voiceType at its default of 0.
		if (tags[0].equals(this.title)) {
			this.voiceType = 0;
		}
		if (tags[1].equals(this.title)) {
			this.voiceType = 1;
		}
		if (tags[2].equals(this.title)) {
			this.voiceType = 2;
		}
		if (tags[3].equals(this.title)) {
			this.voiceType = 3;
		}

		tapingAdapter = new TapingAdater(this.getSupportFragmentManager());
		tapingAdapter.setPageType(this.voiceType);
		randomViewPager.setAdapter(tapingAdapter);
		randomViewPager.setScanScroll(true);
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
		randomViewPager.setOffscreenPageLimit(0);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		recordButton.setOnClickListener(this);
		randomViewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void findViews() {
		super.findViews();
		recordButton = (Button) findViewById(R.id.taping_btn);
		timeText = (TextView) findViewById(R.id.time_tv);
		randomViewPager = (IndexViewPager) findViewById(R.id.random_ivp);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taping_btn:
			// 开始或停止录音
			final JokeRecordStartCallback callback = new JokeRecordStartCallback(this);
			final JokeRecordProgressCallback progressCallback = new JokeRecordProgressCallback(this);
			final JokeRecordFinishCallback finishRecodCallback = new JokeRecordFinishCallback(this);
			if (recording) {
				recording = false;
				VoiceRecorder.getInstance().stopRecord();
			} else {
				recording = true;
				// The two durations are 3000 ms and 300000 ms, which is five minutes.
				VoiceRecorder.getInstance().startRecord(3 * 1000L, 300000L, callback, progressCallback, finishRecodCallback);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_weiyu_song_joke_record);
		getWindow().setBackgroundDrawableResource(R.drawable.weiyu_icon_play_bg);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The shared recorder is released whenever the page stops, so recording does not continue
		// in the background.
		VoiceRecorder.getInstance().release();
	}
}
