/*
 * Shows one trend with the users who zanned it and its comments, and sends text or voice comments
 * on it. The trend arrives through TrendsModel.staticTrends. initData builds the list, with the
 * card and the zan grid as headers and the comments as rows, then registers with EventBus and
 * starts the detail and zan-user requests. Each sent comment resets the reply target and reloads
 * the detail. detailCallback accepts only the newest detail answer, replaces the comments and
 * posts the comment count, which onEventMainThread turns into a redraw of the card. replyUserId is
 * set by the handler and read by both send paths.
 */
package com.zallarix.lingai.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.circle.activity.adapter.CommentAdapter;
import com.zallarix.lingai.module.circle.activity.adapter.TrendsAdapter;
import com.zallarix.lingai.module.circle.activity.adapter.ZanPeopleAdapter;
import com.zallarix.lingai.module.circle.activity.view.TrendsInputBox;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.CommentModel;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.view.title.TitleBar;

import java.io.File;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 动态详情: the trend's card, the users who zanned it and its comments, with a box to comment or to
 * reply to a comment (a tap on a comment, through the adapter's handler, picks whom to reply).
 */
public class TrendsDetailActivity extends TitleActivity {

    /**
     * The trend is handed over in TrendsModel.staticTrends (it holds more than an Intent carries).
     */
    public static Intent createIntentByModel(Context context, TrendsModel trend, boolean showInput) {
        TrendsModel.staticTrends = trend;
        Intent intent = new Intent(context, TrendsDetailActivity.class);
        intent.putExtra("showInput", showInput);
        return intent;
    }

    TrendsModel trend;
    TrendsInputBox inputBox;
    ListView listView;
    TrendsAdapter trendsAdapter;
    /** the trend's card at the top of the list */
    View header;
    ZanPeopleAdapter zanAdapter;
    CommentAdapter commentAdapter;
    /**
     * User id of the comment being replied to; it is 0 for a plain comment and goes back to 0
     * after each successful send.
     */
    int replyUserId;
    /** the detail request whose answer the screen waits for: an earlier one's answer is stale */
    Object detailRequest;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 comes from the comment adapter: obj is an Object[] whose [1] is the user
            // id and whose [2] is the name put in the hint, so a name N gives "回复N:".
            if (msg.what == 2) {
                Object[] reply = (Object[]) msg.obj;
                replyUserId = (Integer) reply[1];
                inputBox.setChatEditHint("回复" + reply[2] + ":");
                inputBox.getChatEdit().requestFocus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trend = TrendsModel.staticTrends;
        // There is nothing to show without a handed-over trend, so the screen closes before any
        // layout is set.
        if (trend == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_trends_detail);
    }

    @Override
    protected void findViews() {
        initStatusBarTint();
        inputBox = (TrendsInputBox) findViewById(R.id.input_box);
        // inputBox doubles as contentLayout, and both it and titleBar are set before
        // super.findViews() runs.
        contentLayout = inputBox;
        titleBar = (TitleBar) findViewById(R.id.my_titlebar);
        titleBar.init();
        super.findViews();
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitleText("动态详情", null);
        titleBar.setLeftBackImage(backListener);

        ArrayList<TrendsModel> trends = new ArrayList<TrendsModel>();
        trends.add(trend);
        // The card comes from TrendsAdapter's own getView over a one-item list, so it looks like a
        // feed row; the same view is rebound later in onEventMainThread.
        trendsAdapter = new TrendsAdapter(this, 0);
        trendsAdapter.setData(trends);
        header = trendsAdapter.getView(0, null, listView);
        listView.addHeaderView(header);

        GridView zanGrid = (GridView) View.inflate(this, R.layout.view_trends_detail_zan, null);
        zanAdapter = new ZanPeopleAdapter(this, new ArrayList());
        zanGrid.setAdapter(zanAdapter);
        listView.addHeaderView(zanGrid);

        // The adapter gets the handler so that a tap on a comment can post message 2 back here.
        commentAdapter = new CommentAdapter(this, handler, trend.getId(), trend.getUserId(), trend.type);
        commentAdapter.setComments(trend.brcomm);
        listView.setAdapter(commentAdapter);

        inputBox.setupEmoticons(this, false);
        inputBox.setBottomViewMinHeight(getResources().getDimensionPixelOffset(R.dimen.emoticon_panel_height));
        if (getIntent().getBooleanExtra("showInput", false)) {
            inputBox.getChatEdit().requestFocus();
        }

        // Registered before the requests go out, so the count that detailCallback posts also
        // reaches this screen.
        EventBus.getDefault().register(this);
        // Kept so that detailCallback can tell this answer from older ones.
        detailRequest = CircleApi.loadTrendsDetail(trend.getBrid(), trend.type, detailCallback);
        CircleApi.loadUserList(trend.getId(), zanCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        inputBox.setOnSendBtnClickListener(inputBox.new SendClickListener() {
            @Override
            public void onSend(String content) {
                // Text made only of spaces is refused with a tip; anything else goes out as a text
                // comment (type 0, no file) to replyUserId.
                if (content.trim().length() == 0) {
                    showTip("发送内容不能为空");
                    return;
                }
                CircleApi.loadNearbyTrends(trend.getBrid(), trend.type, 0, content, null, 0, replyUserId, 0,
                        sendCallback);
                inputBox.hideBottomView();
            }
        });
        inputBox.setOnVoiceRecordViewTouchListener(voiceTouchListener);
    }

    /**
     * Holding the record view records a voice comment; releasing it sends the comment.
     */
    View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on ACTION_DOWN keeps the rest of this touch coming to the
                    // listener, so the later UP or CANCEL arrives here.
                    inputBox.setRecordViewPressState(true);
                    VoiceRecorder.getInstance().startRecord(1000, 60 * 1000, recordCallback, null, null);
                    return true;
                case MotionEvent.ACTION_UP:
                    inputBox.setRecordViewPressState(false);
                    // Releasing stops the recording and keeps it, while a cancelled touch discards
                    // it.
                    VoiceRecorder.getInstance().stopRecord();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    inputBox.setRecordViewPressState(false);
                    VoiceRecorder.getInstance().cancelRecord();
                    break;
            }
            return false;
        }
    };

    VoiceRecorder.RecordCallback recordCallback = new VoiceRecorder.RecordCallback() {
        @Override
        public void onFileReady(File record, long duration) {
            // A finished recording goes out as a voice comment with empty text, the file path and
            // its duration, to the current reply target.
            CircleApi.loadNearbyTrends(trend.getBrid(), trend.type, CommentModel.TYPE_VOICE, "", record.getAbsolutePath(),
                    duration, replyUserId, 0, sendCallback);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(long duration, boolean tooShort, File wav) {
            // Only a recording that was too short gets a tip here.
            if (tooShort) {
                showTip("录音时间太短");
            }
        }

        @Override
        public void onError(Exception exception) {
            showTip("录音失败");
        }
    };

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when toggleBottomView() returns false.
        if (!inputBox.toggleBottomView()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // commentAdapter is set only in initData, ahead of the EventBus registration, so null
        // means the screen finished in onCreate and there is nothing to dismiss or unregister.
        if (commentAdapter != null) {
            commentAdapter.dismissDialog();
            trendsAdapter.dismissDialog();
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * A comment count posted for this trend (after a detail answer or a delete) redraws its card.
     */
    public void onEventMainThread(AppEvent event) {
        // The data is int[]{trend id, comment count}, and the header is passed back as convertView
        // so the same card view is redrawn in place.
        if (event.getCode() == EventType.TRENDS_COMMENT_COUNT) {
            trendsAdapter.setCommentCount((int[]) event.getData());
            trendsAdapter.getView(0, header, listView);
        }
    }

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    BaseHttpTask detailCallback = new ErrorToaster(this) {
        @Override
        protected void onTaskSuccess(Object request, Object result, boolean fromCache) {
            // An answer from a detail request that a later one overtook is dropped, for example
            // when two comments are sent quickly and each reloads the detail, so the list never
            // goes back to older comments.
            if (request != detailRequest) {
                return;
            }
            // Cleared once the answer is accepted, so any further answer for this request is
            // ignored as well.
            detailRequest = null;
            TrendsModel detail = (TrendsModel) result;
            trend.brcomm = detail.brcomm;
            commentAdapter.setComments(trend.brcomm);
            // The count is taken from the loaded list: 7 comments give commnum 7, posted as {id,
            // 7} to every listener, this screen included.
            trend.commnum = trend.brcomm.size();
            EventBus.getDefault().post(new AppEvent(EventType.TRENDS_COMMENT_COUNT,
                    new int[] { trend.getId(), trend.commnum }));
        }
    };

    BaseHttpTask zanCallback = new ErrorToaster(this) {
        @Override
        protected void onTaskSuccess(Object request, Object result, boolean fromCache) {
            // result is the list of users who zanned the trend, and the grid is refreshed right
            // away.
            zanAdapter.setItems((ArrayList) result);
            zanAdapter.notifyDataSetChanged();
        }
    };

    BaseHttpTask sendCallback = new ErrorToaster(this) {
        @Override
        public void onLoadSuccess(Task task, Object result) {
            // After a send, the next comment is no longer a reply and the hint clears; the detail
            // is reloaded so the new comment shows.
            replyUserId = 0;
            inputBox.setChatEditHint("");
            detailRequest = CircleApi.loadTrendsDetail(trend.getBrid(), trend.type, detailCallback);
        }
    };
}
