/*
 * Walks the user through a received questionnaire one question at a time. initData resets the
 * shared QAReplyAdapter.selectedIndex and asks listQA for qaId, with the reply going to
 * loadCallback. onClick does nothing useful until qaResult is set. Each tap stores the chosen
 * answer array in that question's mypoll and advances index. After the last question, all answers
 * are built into JSON and sent with updateQA, whose reply goes to submitCallback. Pressing back
 * opens a confirm dialog instead of closing the screen.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.activity.adapter.QAReplyAdapter;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.module.session.model.LoveQA;
import com.zallarix.lingai.module.session.model.QAResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answers a questionnaire the chat partner sent (qaId), one question at a time; the last "下一题"
 * sends {_id, volume[{question, answer{aid, atext}}]}.
 */
public class LoveQaReplyActivity extends TitleActivity implements View.OnClickListener {

    User user;

    String qaId;

    QAResult qaResult;

    /**
     * index is kept below qaList.size(): after the last question it is stepped back, so
     * qaList.get(index) stays valid.
     */
    int index = 0;

    View contentLayout;

    TextView titleText;

    TextView indexText;

    ListView answerList;

    QAReplyAdapter replyAdapter;

    Dialog dialog;

    View.OnClickListener negativeListener = new LoveQaReplyExitListener(this);

    View.OnClickListener positiveListener = new LoveQaReplyNextListener(this);

    DialogInterface.OnCancelListener cancelListener = new LoveQaReplyCancelListener(this);

    BaseHttpTask loadCallback = new LoveQaReplyLoadCallback(this, this);

    BaseHttpTask submitCallback = new LoveQaReplySubmitCallback(this, this);

    public static Intent createIntent(Context context, User user, String qaId) {
        Intent intent = new Intent(context, LoveQaReplyActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("qaId", qaId);
        return intent;
    }

    @Override
    protected void initData() {
        super.initData();
        user = (User) getIntent().getSerializableExtra("user");
        qaId = getIntent().getStringExtra("qaId");
        titleBar.setTitle("\u604b\u7231Q&A", null);
        titleBar.showBackButton();
        replyAdapter = new QAReplyAdapter(this);
        // selectedIndex is static and shared by every QAReplyAdapter, so it is reset here;
        // otherwise a choice left from an earlier screen would count as already picked.
        QAReplyAdapter.selectedIndex = -1;
        answerList.setAdapter(replyAdapter);
        SessionTasks.listQA(qaId, loadCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        answerList.setOnItemClickListener(new LoveQaReplyItemClickListener(this));
        // The next button is routed to this activity's onClick.
        findViewById(R.id.btn_qa_next).setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        contentLayout = findViewById(R.id.layout_qa_content);
        titleText = (TextView) findViewById(R.id.tv_qa_title);
        indexText = (TextView) findViewById(R.id.tv_qa_index);
        answerList = (ListView) findViewById(R.id.lv_qa);
    }

    /**
     * The custom answer: a text box whose text becomes the last option once confirmed.
     */
    void showReplyDialog() {
        View view = View.inflate(this, R.layout.dialog_qa_custom_answer, null);
        EditText text = (EditText) view.findViewById(R.id.et_qa_answer);
        // The OK button is given the EditText so it can read the typed text when it is pressed.
        view.findViewById(R.id.btn_qa_ok).setOnClickListener(new LoveQaReplySubmitListener(this, text));
        view.findViewById(R.id.btn_qa_cancel).setOnClickListener(new LoveQaReplyHideKeyboardListener(this, text));
        // This is the DialogUtils from module.common, not the birthday one imported above; the
        // result replaces whatever dialog the field held before.
        dialog = com.zallarix.lingai.module.common.activity.dialog.DialogUtils.createCenteredDialog(this, view);
        dialog.show();
    }

    /**
     * "下一题": keeps the chosen answer, then shows the next question, or sends all answers after
     * the last one.
     */
    @Override
    public void onClick(View v) {
        // Both a loaded questionnaire and a picked row are required; without them a tip shows and
        // index does not move.
        if (qaResult == null || QAReplyAdapter.selectedIndex == -1) {
            showTip("\u8bf7\u9009\u62e9\u4e00\u4e2a\u7b54\u6848");
            return;
        }
        ((LoveQA) qaResult.qaList.get(index)).mypoll = replyAdapter.getItems().get(QAReplyAdapter.selectedIndex);
        // Reset before showing the next question so its rows start unpicked; the previous choice
        // is already stored in mypoll.
        QAReplyAdapter.selectedIndex = -1;
        index++;
        // Example with 3 questions: taps at index 0 and 1 move to 1 and 2 and show "2/3" and
        // "3/3"; the tap at index 2 makes index 3, which fails this test and leads to the send.
        if (index < qaResult.qaList.size()) {
            LoveQA qa = (LoveQA) qaResult.qaList.get(index);
            titleText.setText(qa.title);
            indexText.setText((index + 1) + "/" + qaResult.qaList.size());
            // This is a reference to the question's own list, not a copy, so the null appended
            // below stays in qa.answers.
            ArrayList<String[]> answers = qa.answers;
            // The null slot is the custom-answer row; toQuestionJson skips null slots, so this row
            // never appears in the question list that is sent.
            answers.add(null);
            replyAdapter.setItems(answers);
            replyAdapter.notifyDataSetChanged();
            return;
        }
        // Stepped back so index again names the last question.
        index--;
        try {
            JSONArray volume = new JSONArray();
            for (Object item : qaResult.qaList) {
                LoveQA qa = (LoveQA) item;
                // Every question has a mypoll by this point, because index only moves past a
                // question after a choice has been stored for it.
                JSONObject answer = new JSONObject().put("aid", qa.mypoll[0]).put("atext", qa.mypoll[1]);
                // Each entry pairs the rebuilt question with its answer: {question:{_id, title,
                // answers}, answer:{aid, atext}}.
                volume.put(new JSONObject().put("question", LoveQAActivity.toQuestionJson(qa)).put("answer", answer));
            }
            // qaResult._id identifies the questionnaire being answered.
            SessionTasks.updateQA(new JSONObject().put("_id", qaResult._id).put("volume", volume).toString(), submitCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The base onBackPressed is not called, so back never closes the screen directly; closing
        // is left to LoveQaReplyCloseListener in the confirm dialog.
        dialog = DialogUtils.showTipsDialog(this, "\u63d0\u793a", "\u786e\u5b9a\u653e\u5f03\u56de\u7b54\u8fd9\u4efd\u95ee\u5377\uff1f", "\u53d6\u6d88", new LoveQaReplyDismissListener(this), "\u786e\u5b9a", new LoveQaReplyCloseListener(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_love_qa_reply);
    }
}
