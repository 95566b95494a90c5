/*
 * Reuses the text-trend publish flow for a recorded video by overriding the layout, analytics
 * type, click listener, content check and send, while publish() and the button locking stay as in
 * PublishTextTrendActivity. initData reads the video and thumbnail paths from the Intent and sets
 * up a MediaPlayer with its prepared and error listeners. Once the preview surface is created, a
 * VideoPreviewTask for the video file is posted to it. The player is released in onDestroy.
 */
package com.zallarix.lingai.module.circle.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsModel;

import java.io.File;

/**
 * 发布视频动态: previews the video the recorder returned (extras "videoPath", "thumbnailPath") and
 * publishes it with its thumbnail, length and an optional text.
 */
public class PublishVideoActivity extends PublishTextTrendActivity implements SurfaceHolder.Callback {

    MediaPlayer player;
    SurfaceView surfaceView;
    TextView durationText;
    int duration;
    String videoPath;
    String thumbnailPath;
    View.OnClickListener clickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    protected String getPublishType() {
        return "video";
    }

    @Override
    protected View.OnClickListener getClickListener() {
        // The listener is created once and then reused, so the title buttons and btn_dec, wired in
        // the base's initData and initListeners, all share one PublishClickListener.
        if (clickListener == null) {
            clickListener = new PublishClickListener(this);
        }
        return clickListener;
    }

    @Override
    protected void findViews() {
        super.findViews();
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        durationText = (TextView) findViewById(R.id.textview_duration);
    }

    @Override
    protected void initData() {
        super.initData();
        videoPath = getIntent().getStringExtra("videoPath");
        thumbnailPath = getIntent().getStringExtra("thumbnailPath");
        player = new MediaPlayer();
        player.setOnPreparedListener(new VideoPreparedListener(this));
        player.setOnErrorListener(new VideoErrorListener(this));
        // The preview starts from surfaceCreated, after the surface exists, rather than here.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without a "videoPath" extra there is nothing to preview, and checkContent later refuses
        // to publish.
        if (videoPath != null) {
            surfaceView.post(new VideoPreviewTask(this, Uri.fromFile(new File(videoPath))));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    void showQiuzanTip() {
        // This is the base's tip, except that its button gets a DismissDialogListener.
        dialog = DialogUtils.showTipsDialog(this, "求赞", "开启求赞后，你的动态会带上求赞标记，邀请大家为你点赞。", "知道了",
                new DismissDialogListener(this), null, null);
    }

    @Override
    protected String checkContent() {
        if (videoPath == null) {
            showTip("没有可发布的视频");
            return null;
        }
        // The video is the content here, so empty text passes; the text is sent trimmed and may be
        // "".
        return contentEdit.getText().toString().trim();
    }

    @Override
    protected void sendTrend(String content) {
        // A mini-video trend sends the path, the thumbnail and the duration field, with a
        // PublishCallback in place of the base's publishCallback.
        CircleApi.publishTrends(TrendsModel.TYPE_MINI_VIDEO, qiuzanOn ? 1 : 0, null, null, null, null, content,
                videoPath, thumbnailPath, duration, 0, 0, new PublishCallback(this, this));
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(); the player is created in initData.
        player.release();
        super.onDestroy();
    }
}
