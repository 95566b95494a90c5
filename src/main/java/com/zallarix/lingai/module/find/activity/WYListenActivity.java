/*
 * Plays a voice task and lets the user type a guess for it, such as a poem title or a song.
 * initData reads the title and the type, sets the input hint for types 4 and 1, and requests a
 * task with FindTaskLauncher.likePhoto. Tapping the play area starts or stops playback through
 * PlayerManager. The inner PlayerCallback keeps the playing flag current and switches between two
 * randomly chosen backgrounds. Submit sends the answer with the task's tid through sendMessage.
 * Next stops playback, requests another task and picks a new background.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.proximity.ProximityController;
import com.zallarix.lingai.module.find.activity.dialog.DialogFactory;
import com.zallarix.lingai.module.find.model.WYTaskrandModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.player.PlayerManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 我有语音中点击猜猜看的页面
 * 
 */
public class WYListenActivity extends TitleActivity implements View.OnClickListener {
    private static final String SENTENCE_HINT = "请输入你听到的诗句的题目";
    private static final String SONG_HINT = "请输入你听到的歌词或者此歌名";
    private Context activityContext;
    /**
     * Submit and play both skip their work while this is null.
     */
    WYTaskrandModel task;
    String keyword = "";
    String lyric = "";
    String sentence = "";
    String songName = "";
    TextView inputText;
    ImageView nextButton;
    RelativeLayout playLayout;
    TextView durationText;
    /**
     * Idle background of the play area. playBgAltRes below is used while a clip is playing.
     */
    private int playBgRes;
    private int playBgAltRes;
    /**
     * Set to true in onPrepared and back to false in onCompletion. It decides whether tapping the
     * play area stops or starts playback.
     */
    private boolean playing = false;
    private PlayerCallback playerCallback;
    private Tencent tencent;
    private IUiListener uiListener;

    private Dialog dialog;

    AlphaAnimation fadeOutAnim;
    AlphaAnimation fadeInAnim;
    private BaseHttpTask taskCallback = new ListenVoiceTaskCallback(this, this);

    ProgressListener playListener = new PlaybackProgressListener(this);
    int type;

    final void loadTask() {
        FindTaskLauncher.likePhoto(type, taskCallback);
    }

    /**
     * Clears the input, shows a centred dialog inflated from layoutId, and dismisses it 2000 ms
     * later through DismissDialogRunnable.
     */
    void showMessageDialog(int layoutId) {
        inputText.setText("");
        final View layout = View.inflate(this, layoutId, null);
        final Dialog dialog = DialogFactory.showCenterDialog(this, layout);
        final Handler handler = new Handler();
        Runnable runnable = new DismissDialogRunnable(this, dialog);
        handler.postDelayed(runnable, 2000);
    }

    @Override
    protected void initData() {
        super.initData();
        final String title = getIntent().getStringExtra("title");
        titleBar.setTitleText(title, this);
        titleBar.showBackButton();
        titleBar.setRightText("提交", this);
        playerCallback = new PlayerCallback();
        activityContext = this;
        type = this.getIntent().getIntExtra("type", 0);
        // Type 4 gets the poem hint and type 1 gets the song hint. Other types keep the hint from
        // the layout.
        if (type == 4) {
            inputText.setHint(SENTENCE_HINT);
        } else if (type == 1) {
            inputText.setHint(SONG_HINT);
        }
        loadTask();
        playing = false;
        pickRandomBackground();
    }

    @Override
    protected void initListeners() {
        playLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Applies whatever playBgRes holds at this point; it is 0 until pickRandomBackground has
        // run.
        applyPlayBackground();
    }

    @Override
    protected void findViews() {
        super.findViews();
        inputText = (TextView) this.findViewById(R.id.sub_tv);
        nextButton = (ImageView) this.findViewById(R.id.task_next_iv);
        playLayout = (RelativeLayout) this.findViewById(R.id.play_ll);
        durationText = (TextView) this.findViewById(R.id.vlong_tv);
    }

    void applyPlayBackground() {
        playLayout.setBackgroundResource(playBgRes);
    }

    void pickRandomBackground() {
        // Math.random() is in [0, 1), so digit is 1 to 4. For example, 0.62 × 4 = 2.48, which
        // floors to 2, plus 1 gives 3 and the name wieyu_icon_play_01_03.
        final int digit = (int) Math.floor(Math.random() * 4) + 1;
        String resource = "wieyu_icon_play_01_0" + digit;
        playBgRes = getResources().getIdentifier(resource, "drawable", getPackageName());
        // The playing variant has the same name plus a trailing underscore. getIdentifier returns
        // 0 if no drawable has that name.
        resource += "_";
        playBgAltRes = getResources().getIdentifier(resource, "drawable", getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回信息
            case R.id.tv_right_titlebar:
                String message = inputText.getText().toString();
                // Empty or blank input shows the hint for types 4 and 1 and sends nothing. Other
                // types send nothing and show no tip.
                if (message == null || message.trim().length() == 0) {
                    if (type == 4) {
                        showTip(SENTENCE_HINT);
                    } else if (type == 1) {
                        showTip(SONG_HINT);
                    }
                    break;
                }
                if (task == null) {
                    break;
                }
                AnswerTaskCallback answerCallback = new AnswerTaskCallback(this, this);
                FindTaskLauncher.sendMessage(task.tid, message, type, -1, answerCallback);
                break;
            case R.id.play_ll:
                if (playing) {
                    PlayerManager.requestFocus().stop();
                } else if (task != null) {
                    // Only fadeOutAnim gets a duration (1000 ms) and is started here. Its listener
                    // and fadeInAnim's listener are given this activity.
                    PlayerManager.requestFocus().play(task.voiceUrl, task.voiceUrl, playerCallback, playListener);
                    applyPlayBackground();
                    fadeInAnim = new AlphaAnimation(0.5f, 1f);
                    fadeOutAnim = new AlphaAnimation(1.0f, 0.5f);
                    fadeOutAnim.setDuration(1000);
                    fadeInAnim.setRepeatMode(AlphaAnimation.REVERSE);
                    fadeOutAnim.setAnimationListener(new PrimaryAnimationListener(this));
                    fadeInAnim.setAnimationListener(new SecondaryAnimationListener(this));
                    playLayout.startAnimation(fadeOutAnim);
                }
                break;
            case R.id.task_next_iv:
                // Playback is stopped before the next task is requested. Clearing the animation
                // then leaves the play area at full opacity with the new idle background.
                PlayerManager.requestFocus().stop();
                FindTaskLauncher.likePhoto(type, taskCallback);
                pickRandomBackground();
                applyPlayBackground();
                playLayout.setAnimation(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.weiyu_taks_listen_view);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so the window is still attached while it
        // closes.
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
        if (tencent != null) {
            tencent.releaseResource();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // As on the voice wall, playback is released only when the screen is still on.
        if (pm.isScreenOn()) {
            PlayerManager.requestFocus().release();
        }
    }

    /**
     * Updates the activity's fields from player events. Both error and stop end in onCompletion,
     * so unregistering and resetting playing happen in one place.
     */
    class PlayerCallback implements MediaPlayerManager.PlaybackCallback {
        /**
         * Registered when a clip is prepared and unregistered in onCompletion, so it is active
         * only during playback.
         */
        private ProximityController loadingHelper = new ProximityController(WYListenActivity.this, false);

        public PlayerCallback() {
        }

        @Override
        public void onPrepared(MediaPlayer player) {
            loadingHelper.register();
            playing = true;
            playLayout.setBackgroundResource(playBgAltRes);
        }

        @Override
        public void onError(MediaPlayer player, int what, int extra) {
            // Resets the duration label to zero played seconds. For example, a vlong of 12 shows
            // 0''/12''. This relies on task being non-null, which holds because playback only
            // starts when a task is present.
            durationText.setText("0''/" + task.vlong + "''");
            playLayout.setBackgroundResource(playBgRes);
            Toast.makeText(activityContext, "语音播放错误", Toast.LENGTH_SHORT).show();
            this.onCompletion(player);
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            loadingHelper.unregister();
            playing = false;
            durationText.setText("0''/" + task.vlong + "''");
            playLayout.setBackgroundResource(playBgRes);
            playLayout.clearAnimation();
        }

        @Override
        public void onStopped(MediaPlayer player) {
            durationText.setText("0''/" + task.vlong + "''");
            playLayout.setBackgroundResource(playBgRes);
            this.onCompletion(player);
        }
    }
}
