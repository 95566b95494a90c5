/*
 * Plays one video, full-width and square, from a path passed in the launch intent. A path starting
 * with "http" is first downloaded through RequestLauncher with a progress ring shown. Any other
 * non-empty path is played directly with a tip shown. An empty path closes the screen with a
 * toast. When playback completes, the whole load step runs again, and touching the root layout
 * closes the screen without a transition animation.
 */
package com.zallarix.lingai.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.view.RoundProgressBar;

/**
 * onCreate runs the setup in a fixed order: the path is read and views are found before loadVideo
 * uses them.
 */
public class VideoPlayActivity2 extends BaseActivity
        implements
        MediaPlayer.OnCompletionListener,
        View.OnTouchListener {

    private VideoView videoView;
    private String videoPath;
    private int screenWidth;
    private RelativeLayout rootLayout;

    RoundProgressBar progressBar;
    TextView tipsText;



    /**
     * Both callbacks are created with this activity when it is constructed, so they exist before
     * downloadVideo passes them on.
     */
    FileCallback downloadCallback = new VideoDownloadCallback(this);
    ProgressListener downloadProgressCallback = new VideoProgressListener(this);

    public static void start(Context host, String videoUri) {
        // Returns without starting anything for a null or empty URI, so no activity opens.
        if (TextUtils.isEmpty(videoUri)) {
            return;
        }
        Intent intent = new Intent(host, VideoPlayActivity2.class);
        intent.putExtra("path", videoUri);
        host.startActivity(intent);
    }

    /**
     * The path can be a local file or a URI that VideoView accepts; start begins playback once it
     * is prepared.
     */
    void playVideo(String videoPath) {
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    private void readPathFromIntent() {
        videoPath = getIntent().getStringExtra("path");
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        videoView = (VideoView) findViewById(R.id.video_view);
        progressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
        progressBar.setCricleProgressColor(Color.parseColor("#ffffff"));
        tipsText = (TextView) findViewById(R.id.tv_tips);
    }

    private void adjustVideoSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 得到当前屏幕宽度
        screenWidth = dm.widthPixels;
        // Width and height are both the screen width, so the view is square: on a 1080-pixel-wide
        // screen it is 1080 by 1080 pixels.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        // -1 is RelativeLayout.TRUE, which turns on centering in the parent.
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        videoView.setLayoutParams(videoParams);
    }

    private void setListeners() {
        rootLayout.setOnTouchListener(this);
        videoView.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Calling loadVideo again gives looping playback; for an http path this repeats the
        // download as well.
        loadVideo();
    }

    private void loadVideo() {
        // A null path, for example from an intent without the "path" extra, is treated like an
        // empty one.
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "找不到指定视频", Toast.LENGTH_SHORT).show();
            this.finish();
        } else if (videoPath.startsWith("http")) {
            tipsText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            downloadVideo();
        } else {
            tipsText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playVideo(videoPath);
        }
    }

    /**
     * Progress goes to downloadProgressCallback and the result goes to downloadCallback, both held
     * as fields.
     */
    private void downloadVideo() {
        RequestLauncher.downloadFile(videoPath, downloadProgressCallback, downloadCallback);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        finish();
        // Zero animations replace the default exit transition, so the screen vanishes at once.
        VideoPlayActivity2.this.overridePendingTransition(0, 0);
        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_view);
        readPathFromIntent();
        initViews();
        adjustVideoSize();
        setListeners();
        loadVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView is null only if onCreate did not reach initViews.
        if (videoView != null)
            videoView.suspend();
    }


}
