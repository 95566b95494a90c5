/*
 * Shows an answered questionnaire in a plain ListView. initData reads userId, mode and answerId
 * from the extras that createIntent sets, builds a LoveQAAdapter for the mode, and asks
 * SessionTasks.listQA for the questionnaire. qaResult and countText are not filled here;
 * loadCallback, built with this activity, handles the reply.
 */
package com.zallarix.lingai.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.session.activity.adapter.LoveQAAdapter;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.module.session.model.QAResult;

/**
 * The answers of a questionnaire: mode 1003 the user's own, 1004 the chat partner's.
 */
public class LoveQaAnswerActivity extends TitleActivity {

    int userId;

    int mode;

    String answerId;

    QAResult qaResult;

    TextView countText;

    ListView listView;

    LoveQAAdapter adapter;

    BaseHttpTask loadCallback = new LoveQaAnswerCallback(this, this);

    /**
     * The keys written here must match the ones initData reads back.
     */
    public static Intent createIntent(Context context, int userId, int mode, String answerId) {
        Intent intent = new Intent(context, LoveQaAnswerActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("mode", mode);
        intent.putExtra("answerId", answerId);
        return intent;
    }

    @Override
    protected void initData() {
        super.initData();
        userId = getIntent().getIntExtra("userId", 0);
        // A missing mode falls back to 1003, the user's own answers.
        mode = getIntent().getIntExtra("mode", 1003);
        answerId = getIntent().getStringExtra("answerId");
        titleBar.setTitle("\u604b\u7231Q&A", null);
        titleBar.showBackButton();
        // The adapter is built with the mode, so mode must already be read.
        adapter = new LoveQAAdapter(this, mode);
        listView.setAdapter(adapter);
        // This is the same listQA request the other QA screens make, here keyed by answerId.
        SessionTasks.listQA(answerId, loadCallback);
    }

    @Override
    protected void findViews() {
        super.findViews();
        countText = (TextView) findViewById(R.id.tv_qa_count);
        // A plain ListView, unlike the XListView of the picker, so there are no pull gestures to
        // turn off.
        listView = (ListView) findViewById(R.id.lv_qa);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_love_qa_answer);
    }
}
