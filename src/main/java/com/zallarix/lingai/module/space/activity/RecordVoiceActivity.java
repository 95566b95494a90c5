/*
 * Records, plays and deletes a voice introduction and shows its states as chat-style messages in a
 * list. newIntent packs the review state, the existing audio path and the voice length; initData
 * reads them back, builds the adapter and calls checkVoiceState. checkVoiceState picks recordState
 * 1, 2 or 3, or first asks through a dialog, and runs RecordVoiceThread for that state. Later
 * calls to updateMessageList place messages at a list position chosen by recordState. The recorder
 * and player are shared singletons released on focus loss and on stop, and EventBus registration
 * runs from onCreate to onDestroy.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lingai.R;
import com.zallarix.stats.Analytics;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.activity.adapter.VoiceChatAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.RecordVoiceModel;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.storage.FileStorage;
import com.zallarix.lingai.view.ViewMicrophone;
import com.zallarix.lingai.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RecordVoiceActivity extends TitleActivity implements View.OnClickListener
{

	TextView				timeText;
	ViewMicrophone			microphone;

	Button					recordButton;
	private ImageView	deleteButton;

	XListView				recordList;
	VoiceChatAdapter		recordAdapter;

	View					microphoneView;

	/**
	 * Computed once when the activity is constructed; uploadVoice plays this file.
	 */
	String					voicePath	= FileStorage.getMediaDir().getAbsolutePath() + "/voice.wav";
	boolean					hasRecorded	= false;
	/**
	 * Set by updateMessageList in state 1 when a voice message is first inserted, then reused so
	 * later messages replace that row.
	 */
	int						voiceIndex;

	Dialog dialog;

	private boolean			isVoiceDeleted	= false;

	/**
	 * updateMessageList compares this with 1 to decide whether to send a follow-up request.
	 */
	int uploadFlag = 0;

	VoiceRecorder recorder;
	int voiceLength, recordState, audioCheck;
	String audioPath = null;

	boolean isPlaying = false;

	Handler handler;

	public static Intent newIntent(Activity activity, int audioCheck, String audio, int vl)
	{
		Intent intent = new Intent(activity, RecordVoiceActivity.class);
		intent.putExtra("audioCheck", audioCheck);
		intent.putExtra("audio", audio);
		intent.putExtra("vl", vl);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentLayout(R.layout.activity_record_voice);
	}

	View.OnClickListener deleteClickListener = new DeleteConfirmListener(this);

	BaseHttpTask uploadListener = new UploadCallback(this, this);

	void uploadVoiceFile(File audioFile)
	{
		// The placeholder added next has a null body and flag 1010, so it shows as animating and
		// playVoice ignores it until it is replaced.
		microphoneView.setVisibility(View.GONE);
		updateMessageList(6, null, 1010);
		SpaceRequests.uploadVoice(audioFile.getAbsolutePath(), voiceLength, sendListener);
	}

	BaseHttpTask sendListener = new SendCallback(this, this);

	BaseHttpTask replyListener = new ReplyCallback(this, this);

	BaseHttpTask retryListener = new RetryCallback(this, this);

	/**
	 * Chooses the starting state. With no audio and audioCheck 3, a stored "voice_state" of true
	 * shows a re-record dialog, otherwise state 3 runs. With no audio and any other audioCheck,
	 * for example -1 when the extra was missing, the flag is cleared and state 1 runs. With audio
	 * present, the stored flag either shows a dialog with different listeners or leads to state 2.
	 */
	private void checkVoiceState(String audioPath, int audioCheck)
	{
		if (TextUtils.isEmpty(audioPath))
		{
			if (audioCheck == 3)
			{
				// The flag is stored per account id, so each account sees the dialog on its own
				// terms.
				boolean hasPopRecord = SharedPrefs.getUserBoolean(Account.getAccount().id, "voice_state", false);
				if (hasPopRecord)
				{					
					dialog = DialogUtils.showTipsDialog(this, null, "新版本，我们带来了更好玩的方式。重新录制你的语言介绍体验一下？", 
					                             "狠心拒绝", new CheckFailedRefuseListener(this), "我要体验", new CheckFailedAcceptListener(this));
				}
				else
				{
					if (dialog != null)
					{
						dialog.dismiss();
					}

					recordState = 3;
					runStateTask(recordState);
				}
			}
			else
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}

				SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
				recordState = 1;
				runStateTask(recordState);
			}
		}
		else
		{
			boolean hasPopRecord = SharedPrefs.getUserBoolean(Account.getAccount().id, "voice_state", false);
			if (hasPopRecord)
			{

				dialog = DialogUtils.showTipsDialog(this, null, "新版本，我们带来了更好玩的方式。重新录制你的语言介绍体验一下？", 
						"狠心拒绝", new CheckingRefuseListener(this), "我要体验", new CheckingAcceptListener(this));
			}
			else
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}

				recordState = 2;

				runStateTask(recordState);
			}
		}
	}

	final void startRecording()
	{
		RecordListener listener = new RecordListener(this);
		VolumeListener volumeListener = new VolumeListener(this);
		ShowCaseGirlCallback recordCallback = new ShowCaseGirlCallback(this);
		// Fresh listener objects bound to this activity are built for every recording.
		VoiceRecorder.getInstance().startRecord(5000L, 60000L, listener, volumeListener, recordCallback);
	}

	final void reportVoiceUpload()
	{
		HashMap<String, String> map = new HashMap<>();
		map.put("gender", (Account.getAccount().getGender() == 0 ? "wan" : "woman"));
		Analytics.onEvent(LingAiApplication.getInstance(), "action_voice_introduce_upload",map);
	}


	final void reportVoiceIntroduceUpload()
	{		
		// Goes through OncePerDayToast with two fixed keys.
		OncePerDayToast.showOncePerDayLegacy("voice_introduce_upload", "count_voice_introduce_upload_user");
	}

	/**
	 * EventBus 2 requires at least one onEvent method on a registered object, so this empty
	 * handler allows the register call in onCreate to succeed.
	 */
	public void onEventMainThread(AppEvent event)
	{
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// When another window takes focus, recording stops: the microphone panel is hidden, the
		// label reset and the shared recorder released.
		if (!hasFocus)
		{
			microphoneView.setVisibility(View.GONE);
			timeText.setText("剩余时间：60s");
			VoiceRecorder.getInstance().release();
		}

		super.onWindowFocusChanged(hasFocus);
	}


	@Override
	protected void initData()
	{
		super.initData();
		titleBar.setTitle("语音介绍", this);
		titleBar.showBackButton();
		// The handler is built here, before the adapter that receives it.
		handler = new SelectLabelClickListener(this);

		audioCheck = getIntent().getIntExtra("audioCheck", -1);
		audioPath = getIntent().getStringExtra("audio");
		voiceLength = getIntent().getIntExtra("vl", 0);

		recorder = VoiceRecorder.getInstance();

		recordAdapter = new VoiceChatAdapter(this, handler);
		recordList.setAdapter(recordAdapter);

		checkVoiceState(audioPath, audioCheck);
	}

	public void sendInBackground(int action, String voicePath)
	{
		new ShowCaseRequestCallback(this, action, voicePath).start();

	}

	/**
	 * Action 5 makes a "deleted" text message that always animates; action 6 makes a voice message
	 * with audioPath and voiceLength; any other action keeps the model's default type. Flag 1010
	 * turns on the animation.
	 */
	public void updateMessageList(int action, String audioPath, int flag)
	{
		ArrayList list = recordAdapter.getModels();

		RecordVoiceModel msg = new RecordVoiceModel();
		msg.animationstate = (flag == 1010);
		msg.direction = 1;

		// 5: voice deleted, 6: voice added
		if (action == 5)
		{
			msg.type = 1000;
			msg.animationstate = true;
			msg.body = "语音介绍已删除";
		}
		else
			if (action == 6)
			{
				msg.type = 1001;
				msg.body = audioPath;
				msg.vl = voiceLength;
			}

		msg.updatestate = flag;

		switch (recordState)
		{
			case 3:
				msg.order = 2;

				// In state 3 the message sits at index 2; the first add needs at least two items
				// already in the list, after which later calls replace that row.
				if (hasRecorded)
					list.set(2, msg);
				else
					list.add(2, msg);
				break;
			case 2:
				msg.order = 1;

				// State 2 always replaces index 1, so the list must already hold at least two
				// items.
				list.set(1, msg);
				break;
			case 1:
				msg.order = 6;

				if (hasRecorded)
					list.set(voiceIndex, msg);
				else
					list.add(voiceIndex = Math.min(6, list.size()), msg);
				break;
			default:
				break;
		}

		if (action == 5)
		{
			isVoiceDeleted = true;
		}
		else
			if (action == 6)
			{
				hasRecorded = true;
				isVoiceDeleted = false;
			}

		recordAdapter.notifyDataSetChanged();

		// A follow-up request happens only for an added voice with flag 1012 and uploadFlag 1; the
		// flag-1010 placeholder from uploadVoiceFile never triggers it.
		if (recordState == 1 && uploadFlag == 1 && flag == 1012 && action == 6)
		{
			SpaceRequests.getVoiceState(retryListener);
		}
		else
			if (recordState == 3 && uploadFlag == 1 && flag == 1012 && action == 6)
			{
				sendInBackground(3, null);
			}
	}

	public void runStateTask(int state)
	{
		new RecordVoiceThread(this, state).start();
	}

	public void playVoice(RecordVoiceModel msg)
	{
		// Direction 0 plays the bundled R.raw.voice clip and uses body only as a non-null check;
		// direction 1 plays the file path stored in body. Messages built by updateMessageList
		// always use direction 1.
		if (msg.direction == 0)
		{
			if (msg.body != null)
			{							
				MediaPlayer player = MediaPlayer.create(this, R.raw.voice);
				MediaPlayerManager.PlayTask task = PlayerManager.getInstance().new PlayTask(player, 
																			new ShowCaseBoyCallback(this, msg), 
																			new ShowCaseBoyRefreshListener(this));

				PlayerManager.getInstance().play(task);
			}
		}
		else
			if (msg.direction == 1)
			{
				if (msg.body != null)
					PlayerManager.getInstance().play(msg.body, 
					                                     new ShowCaseGirlRefreshListener(this, msg), 
					                                     null);

			}
	}

	public void uploadVoice(RecordVoiceModel msg)
	{
		// The file played is always voicePath; msg.body is only checked for null.
		if (msg.body != null)
		{
			LogHelper.verbose("test", voicePath);
			LogHelper.verbose("test", "test  " + (new File(voicePath).exists()));
			PlayerManager.getInstance().play(
					voicePath, 
					new ShowCaseTabClickListener(this, msg),
					null);
		}
	}

	@Override
	protected void initListeners()
	{		
		super.initListeners();
		deleteButton.setOnClickListener(this);

		recordList.setPullRefreshEnable(false);
		recordList.setPullLoadEnable(false);

		recordButton.setOnTouchListener(new RecordTouchListener(this));
	}

	@Override
	protected void findViews()
	{		
		super.findViews();

		recordButton = (Button) findViewById(R.id.btn_record_voice);
		deleteButton = (ImageView) findViewById(R.id.iv_delete_voice);
		recordList = (XListView) findViewById(R.id.record_list);

		microphoneView = findViewById(R.id.view_microphone);
		microphone = (ViewMicrophone) microphoneView.findViewById(R.id.microphone_image);
		microphone.setSoundWaveImage(R.drawable.img_microphone_rate_on_chat);

		timeText = (TextView) microphoneView.findViewById(R.id.time_text);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_delete_voice:
				// If nothing has been recorded or the voice is already deleted, a notice is shown
				// instead of the delete confirmation.
				if (!hasRecorded || isVoiceDeleted)
				{
					dialog = DialogUtils.showTipsDialog(RecordVoiceActivity.this,null,"亲，你还没录制语音，赶紧录制一段语音吧！",
							"知道了",null, null, null);
				}
				else
				{
					dialog = DialogUtils.showTipsDialog(RecordVoiceActivity.this,null,"确认删除语音介绍？",
							"我要删除", deleteClickListener, "算了吧", null);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause()
	{	
		// Playback is cancelled whenever the activity leaves the foreground.
		PlayerManager.getInstance().cancelPlayback();
		super.onPause();
	}

	@Override
	protected void onStop()
	{	
		super.onStop();

		// Playback and the recorder are released only while the screen is on, so a stop caused by
		// the screen turning off leaves them in place.
		if (((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn())
		{
			PlayerManager.getInstance().releasePlayback();
			VoiceRecorder.getInstance().release();
		}
	}

	@Override
	protected void onDestroy()
	{		
		DialogUtils.dismissDialog(dialog);
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
