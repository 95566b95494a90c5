/*
 * Takes a recorded take from its intent extras, lets the user preview it, can re-render it through
 * a VoiceEffectUtils preset, and uploads it with a description and a public flag. uploadPath is
 * the shared state: initData points it at the recording, and onCheckedChanged swaps it for
 * effect.wav or back. Both the play button and the upload read uploadPath, so what is previewed is
 * always what is sent. The MediaPlayerManager callbacks keep playing and the play button's label
 * in step. uploadCallback closes the loading dialog and leaves the screen on success.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.http.task.NetResult;
import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.module.find.request.VoiceEffectUtils;
import com.zallarix.lingai.player.PlayerManager;

import org.json.JSONObject;

import java.io.File;

/**
 * 编辑录音: the take that WYRecordActivity or WYJokeAndSongActivity recorded ("wavFilePath", "title",
 * "ms", "vtype"). It can be heard, given one of VoiceEffectUtils' voices, and uploaded with a line
 * of text (act "upvoice").
 */
public class WeiYuTapingEditActivity extends TitleActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, MediaPlayerManager.PlaybackCallback {

	/**
	 * Path of the untouched recording; every effect is rendered from it, never from a previous
	 * effect.
	 */
	String wavFilePath;
	/** the take as it is sent: the recording, or its copy in the chosen voice */
	String uploadPath;
	String title;
	/**
	 * Length of the take in milliseconds; 0 when the extra is missing.
	 */
	long ms;
	int voiceType;
	/**
	 * True between onPrepared and completion, error or stop; decides whether the play button stops
	 * or starts playback.
	 */
	boolean playing;
	Dialog loadingDialog;

	TextView titleText, timeText;
	Button playButton, uploadButton;
	RadioGroup effectGroup;
	EditText descEdit;
	CheckBox pubCheck;

	/**
	 * Closes the dialog and re-enables the upload button that onClick disabled, so a failed upload
	 * can be tried again; success shows a toast and closes the screen.
	 */
	BaseHttpTask uploadCallback = new ErrorToaster(this) {
		@Override
		protected void onFinish(NetResult result) {
			DialogUtils.dismissDialog(loadingDialog);
			uploadButton.setEnabled(true);
			super.onFinish(result);
		}

		@Override
		protected void onTaskSuccess(JSONObject json) {
			Toast.makeText(WeiYuTapingEditActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_weiyu_taping_edit);
	}

	@Override
	protected void findViews() {
		super.findViews();
		titleText = (TextView) findViewById(R.id.tv_taping_title);
		timeText = (TextView) findViewById(R.id.tv_taping_time);
		playButton = (Button) findViewById(R.id.btn_taping_play);
		uploadButton = (Button) findViewById(R.id.btn_taping_upload);
		effectGroup = (RadioGroup) findViewById(R.id.rg_taping_effect);
		descEdit = (EditText) findViewById(R.id.et_taping_desc);
		pubCheck = (CheckBox) findViewById(R.id.cb_taping_pub);
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitle("编辑录音", this);
		titleBar.showBackButton();
		wavFilePath = getIntent().getStringExtra("wavFilePath");
		// Until an effect is chosen, the raw recording is what gets played and sent.
		uploadPath = wavFilePath;
		title = getIntent().getStringExtra("title");
		ms = getIntent().getLongExtra("ms", 0);
		voiceType = getIntent().getIntExtra("vtype", 0);
		titleText.setText(title);
		// Whole seconds, truncated: 65400 ms shows as 65''.
		timeText.setText(ms / 1000 + "''");
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		playButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		effectGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * The first choice is the voice as recorded; the others write the take through a preset into
	 * the media folder's effect.wav.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stop any preview first, since it may be playing effect.wav, which is about to be
		// rewritten.
		PlayerManager.requestFocus().cancelPlayback();
		// The chosen button's position picks the preset: the third button gives index 2 and
		// presets[2]; index 0 is the plain voice.
		int index = group.indexOfChild(group.findViewById(checkedId));
		// Reset first so a failed effect falls back to the plain recording rather than to an older
		// effect.
		uploadPath = wavFilePath;
		if (index > 0) {
			// Every preset writes this same file, so only the latest choice survives.
			String effectPath = AppDirs.getMediaDir().getAbsolutePath() + File.separator + "effect.wav";
			int result;
			try {
				result = VoiceEffectUtils.applyEffect(wavFilePath, effectPath, VoiceEffectUtils.presets[index]);
			} catch (LinkageError e) {
				// the device has no sound library
				result = -1;
			}
			if (result == 0) {
				uploadPath = effectPath;
			} else {
				showTip("变声失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_titlebar:
			finish();
			break;
		case R.id.btn_taping_play:
			// playUrl passes this activity as the callback, so onPrepared and the end callbacks
			// flip playing and the label.
			if (playing) {
				PlayerManager.requestFocus().cancelPlayback();
			} else {
				PlayerManager.requestFocus().playUrl(uploadPath, this, null);
			}
			break;
		case R.id.btn_taping_upload:
			PlayerManager.requestFocus().cancelPlayback();
			// Stays disabled until uploadCallback's onFinish, so one tap sends one upload.
			uploadButton.setEnabled(false);
			loadingDialog = DialogUtils.showLoadingDialog(this, "正在上传...");
			// The duration goes as whole seconds, e.g. 65400 ms as 65; the public box becomes 1 or
			// 0.
			FindTaskLauncher.uploadVoice(voiceType, 0, (int) (ms / 1000), title, descEdit.getText().toString(),
					pubCheck.isChecked() ? 1 : 0, uploadPath, uploadCallback);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		playing = true;
		playButton.setText("停止");
	}

	@Override
	public void onError(MediaPlayer player, int what, int extra) {
		// An error resets the button the same way a normal end does.
		onCompletion(player);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		playing = false;
		playButton.setText("试听");
	}

	@Override
	public void onStopped(MediaPlayer player) {
		// A stop also resets the button through onCompletion.
		onCompletion(player);
	}

	@Override
	protected void onDestroy() {
		// Stops playback so the player's callbacks do not reach a destroyed screen, and dismisses
		// the loading dialog so its window is not leaked.
		PlayerManager.requestFocus().cancelPlayback();
		DialogUtils.dismissDialog(loadingDialog);
		super.onDestroy();
	}
}
