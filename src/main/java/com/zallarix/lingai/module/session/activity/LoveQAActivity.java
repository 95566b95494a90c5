/*
 * Runs the question picker and the sent-questionnaire view on one screen, chosen by the mode
 * extra. initData reads the extras, builds a LoveQAAdapter for that mode and turns off both pull
 * gestures. In mode 1001 it adds a title-bar button and asks for questions for the account's
 * gender; otherwise it loads the questionnaire qaId, and the reply arrives in listCallback or
 * resultCallback. onClick turns the checked LoveQA items into the JSON that addQA sends, and
 * toQuestionJson is also used by LoveQaReplyActivity to rebuild each question.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.activity.adapter.LoveQAAdapter;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.module.session.model.LoveQA;
import com.zallarix.lingai.view.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 恋爱Q&A: in mode 1001 the user picks up to 5 questions and sends them to the chat partner as a
 * questionnaire; in mode 1002 it shows a questionnaire the user sent (qaId).
 */
public class LoveQAActivity extends TitleActivity implements View.OnClickListener {

    Context context;

    User user;

    int mode;

    String qaId;

    XListView listView;

    LoveQAAdapter adapter;

    Dialog dialog;

    /**
     * The three callbacks are made at field time with this activity. Which load callback fires
     * depends on the mode chosen in initData; sendCallback is used only after a send.
     */
    BaseHttpTask listCallback = new LoveQAListCallback(this);

    BaseHttpTask resultCallback = new LoveQAResultCallback(this, this);

    BaseHttpTask sendCallback = new LoveQaSendCallback(this, this);

    /**
     * qaId is read only when mode is not 1001; for the picking mode it may be null.
     */
    public static Intent createIntent(Context context, User user, int mode, String qaId) {
        Intent intent = new Intent(context, LoveQAActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("mode", mode);
        intent.putExtra("qaId", qaId);
        return intent;
    }

    /**
     * A question as the QA requests carry it: {_id, title, answers[{aid, atext}]}; the custom
     * answer slot (empty aid, or null) is left out.
     */
    static JSONObject toQuestionJson(LoveQA qa) throws JSONException {
        // Example: slots {"a1","Yes"}, a slot with an empty aid, and a null slot give [{aid:"a1",
        // atext:"Yes"}].
        JSONArray answers = new JSONArray();
        for (String[] answer : qa.answers) {
            // The null test must come first; a null slot is what LoveQaReplyActivity appends to a
            // question's own answer list for the custom answer.
            if (answer != null && answer[0].length() > 0) {
                answers.put(new JSONObject().put("aid", answer[0]).put("atext", answer[1]));
            }
        }
        // The answers array can be empty if every slot was skipped; the question is still built
        // with _id and title.
        return new JSONObject().put("_id", qa.id).put("title", qa.title).put("answers", answers);
    }

    @Override
    protected void initData() {
        super.initData();
        context = this;
        user = (User) getIntent().getSerializableExtra("user");
        // A missing mode falls back to 1001, the picking mode.
        mode = getIntent().getIntExtra("mode", 1001);
        qaId = getIntent().getStringExtra("qaId");
        titleBar.setTitle("\u604b\u7231Q&A", null);
        titleBar.showBackButton();
        // mode must be read before this line because it is passed into the adapter.
        adapter = new LoveQAAdapter(this, mode);
        listView.setAdapter(adapter);
        // With both pull gestures off, the list holds only what the single load request returns.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        if (mode == 1001) {
            titleBar.setRightText("\u53d1\u9001", this);
            // The answer to this request goes to listCallback.
            SessionTasks.listQuestions(Account.getAccount().getGender(), -1, 0, listCallback);
        } else {
            // Any mode other than 1001 lands here and loads one questionnaire by qaId.
            SessionTasks.listQA(qaId, resultCallback);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        listView = (XListView) findViewById(R.id.listview);
        listView.setDividerHeight(0);
    }

    /**
     * "发送": the checked questions go to the partner as {to, volume[{question}]}; the result is
     * reported as a notification, so the screen closes at once.
     */
    @Override
    public void onClick(View v) {
        // The activity is passed as a listener only to setRightText, and only in mode 1001, so in
        // the other mode no click reaches this method from the code shown.
        if (v.getId() != R.id.tv_right_titlebar) {
            return;
        }
        JSONArray volume = new JSONArray();
        try {
            // adapter.items is read as raw objects and each is cast to LoveQA, so every item must
            // be one.
            for (Object item : adapter.items) {
                LoveQA qa = (LoveQA) item;
                // Each checked question becomes {question:{_id, title, answers}}; for example, two
                // checked items give a volume of length 2.
                if (qa.isCheck) {
                    volume.put(new JSONObject().put("question", toQuestionJson(qa)));
                }
            }
            // With nothing checked, a tips dialog opens and the method returns before finish, so
            // the screen stays open for the user to pick.
            if (volume.length() == 0) {
                dialog = DialogUtils.showTipsDialog(this, "\u63d0\u793a", "\u8bf7\u9009\u62e9\u8981\u53d1\u9001\u7684\u95ee\u9898", "\u786e\u5b9a", new LoveQaDismissListener(this), null, null);
                dialog.show();
                return;
            }
            // The body is {to: partner id, volume: [...]}, with the partner taken from the user
            // extra.
            SessionTasks.addQA(new JSONObject().put("to", user.getId()).put("volume", volume).toString(), sendCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs right after addQA is called, without waiting for sendCallback.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_listview_with_tipslayout);
    }
}
