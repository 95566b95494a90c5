/*
 * Lets the user write a text trend and publish it, optionally with the 求赞 flag, and is the base
 * that PublishVideoActivity overrides through getLayoutId, getPublishType, getClickListener,
 * checkContent and sendTrend. A tap on 发布 runs publish(), which asks checkContent for the text,
 * locks the button, shows a loading dialog and hands the text to sendTrend. publishCallback then
 * closes the dialog and either finishes the screen or unlocks the button. The cancel tip, the 求赞
 * tip and the loading dialog all share the dialog field, so it holds whichever was shown last.
 */
package com.zallarix.lingai.module.circle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.circle.activity.view.PublishInputBox;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.stats.Analytics;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 发布文字动态 (a mood trend), optionally asking for zans (求赞).
 */
public class PublishTextTrendActivity extends TitleActivity implements View.OnClickListener {

    Dialog dialog;
    /**
     * 求赞 switch, toggled by btn_dec; sendTrend sends it as 1 when on and 0 when off.
     */
    boolean qiuzanOn = false;
    View decButton;
    EditText contentEdit;
    PublishInputBox inputBox;

    protected int getLayoutId() {
        return R.layout.activity_publish_trend;
    }

    /** the analytics name of what is published */
    protected String getPublishType() {
        return "word";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void findViews() {
        initStatusBarTint();
        inputBox = (PublishInputBox) findViewById(R.id.input_box);
        // inputBox also serves as contentLayout, and both it and titleBar are assigned before
        // super.findViews() runs.
        contentLayout = inputBox;
        titleBar = (TitleBar) findViewById(R.id.my_titlebar);
        titleBar.init();
        super.findViews();
        contentEdit = (EditText) findViewById(R.id.edit_content);
        decButton = findViewById(R.id.btn_dec);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitleText("发布动态", null);
        // Both title buttons and btn_dec get their listener from getClickListener(), so a subclass
        // that swaps the listener takes over all three.
        titleBar.setLeftText("取消", getClickListener());
        titleBar.setRightText("发布", getClickListener());
        inputBox.setupEmoticons(this, contentEdit);
        inputBox.setBottomViewMinHeight(getResources().getDimensionPixelOffset(R.dimen.emoticon_panel_height));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        decButton.setOnClickListener(getClickListener());
    }

    protected View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_titlebar:
                // This activity is given as the tip dialog's listener, so that dialog's button
                // press comes back to onClick as button2.
                dialog = DialogUtils.showTipsDialog(this, "提示", "是否取消发布?", "否", null, "是", this);
                break;
            // Confirmation of the cancel tip: it closes the dialog and leaves without publishing.
            case R.id.button2:
                DialogUtils.dismissDialog(dialog);
                finish();
                break;
            case R.id.tv_right_titlebar:
                publish();
                break;
            case R.id.btn_dec:
                // The background shows the new state, and the tip appears only when the switch
                // goes on, not when it goes off.
                qiuzanOn = !qiuzanOn;
                decButton.setBackgroundResource(qiuzanOn ? R.drawable.dec_on : R.drawable.dec_off);
                if (qiuzanOn) {
                    showQiuzanTip();
                }
                break;
        }
    }

    void showQiuzanTip() {
        dialog = DialogUtils.showTipsDialog(this, "求赞", "开启求赞后，你的动态会带上求赞标记，邀请大家为你点赞。", "知道了", null, null, null);
    }

    /** the text of the trend, or null (after a tip) when it can't be published */
    protected String checkContent() {
        // The text is trimmed, so input made only of spaces counts as empty and gets the tip.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showTip("请输入内容");
            return null;
        }
        return content;
    }

    void publish() {
        String content = checkContent();
        if (content != null) {
            // Disabled so a second tap can't send the trend twice while the request runs; only
            // onTaskFailed enables it again, because success finishes the screen.
            titleBar.rightButton.setEnabled(false);
            dialog = DialogUtils.showLoadingDialog(this, "正在发布...");
            sendTrend(content);
        }
    }

    protected void sendTrend(String content) {
        // A mood trend carries only the text and the 求赞 flag, so the media arguments stay null or
        // 0.
        CircleApi.publishTrends(TrendsModel.TYPE_MOOD, qiuzanOn ? 1 : 0, null, null, null, null, content,
                null, null, 0, 0, 0, publishCallback);
    }

    BaseHttpTask publishCallback = new ErrorToaster(this) {
        @Override
        public void onLoadSuccess(Task task, Object result) {
            // On success the dialog closes, the event is logged with the type from getPublishType
            // ("word" here, "video" in the subclass), TRENDS_ADDED is posted for its listeners,
            // and the screen closes.
            DialogUtils.dismissDialog(dialog);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", getPublishType());
            Analytics.onEvent(LingAiApplication.getInstance2(), "action_publish_trend", map);
            EventBus.getDefault().post(new AppEvent(EventType.TRENDS_ADDED));
            finish();
        }

        @Override
        public void onTaskFailed(Task task, Exception e) {
            // The dialog is dismissed first, then the ErrorToaster base handles the error, and
            // then the button is unlocked so the same text can be sent again.
            DialogUtils.dismissDialog(dialog);
            super.onTaskFailed(task, e);
            titleBar.rightButton.setEnabled(true);
        }
    };
}
