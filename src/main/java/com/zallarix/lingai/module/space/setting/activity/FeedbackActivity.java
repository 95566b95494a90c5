/*
 * Collects one feedback entry and submits it from the title bar's right-hand text. Each entry has
 * one of three categories, a required text and an optional contact. Tapping a category icon calls
 * selectType, which highlights that pair, resets the other two and stores the choice in
 * feedbackType. Submit needs a chosen category and non-blank text before calling
 * SpaceRequests.startUpdateItem; FeedbackCallback gets the reply. A FeedbackTextWatcher is
 * attached to the text field.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.api.SpaceRequests;

public class FeedbackActivity extends TitleActivity implements View.OnClickListener {

    private EditText feedbackEdit, contactEdit;
    private ImageView consultationIcon, suggestIcon, complaintIcon;
    private TextView consultationText, suggestText, complaintText;
    private int selectedColor = Color.parseColor("#19B9ED");
    private int normalColor = Color.parseColor("#333333"); // 333333
    /**
     * 0 means no category is chosen yet; submit is refused until selectType sets it to 1, 2 or 3.
     */
    private int feedbackType = 0;
    /**
     * These codes are the feedback type values passed to startUpdateItem.
     */
    private final int consultationType = 1;
    private final int suggestType = 2;
    private final int complaintType = 3;

    BaseHttpTask submitListener = new FeedbackCallback(this);


    /**
     * Each case sets all three icon and label pairs, so exactly one pair looks selected. A type
     * outside 1 to 3 matches no case and leaves the views and feedbackType unchanged.
     */
    private void selectType(int type) {
        switch (type) {
            case consultationType:
                consultationIcon.setImageResource(R.drawable.btn_feedback_check);
                consultationText.setTextColor(selectedColor);

                suggestIcon.setImageResource(R.drawable.btn_feedback_default);
                suggestText.setTextColor(normalColor);

                complaintIcon.setImageResource(R.drawable.btn_feedback_default);
                complaintText.setTextColor(normalColor);

                feedbackType = consultationType;
                break;
            case suggestType:
                consultationIcon.setImageResource(R.drawable.btn_feedback_default);
                consultationText.setTextColor(normalColor);

                suggestIcon.setImageResource(R.drawable.btn_feedback_check);
                suggestText.setTextColor(selectedColor);

                complaintIcon.setImageResource(R.drawable.btn_feedback_default);
                complaintText.setTextColor(normalColor);

                feedbackType = suggestType;
                break;

            case complaintType:
                consultationIcon.setImageResource(R.drawable.btn_feedback_default);
                consultationText.setTextColor(normalColor);

                suggestIcon.setImageResource(R.drawable.btn_feedback_default);
                suggestText.setTextColor(normalColor);

                complaintIcon.setImageResource(R.drawable.btn_feedback_check);
                complaintText.setTextColor(selectedColor);

                feedbackType = complaintType;
                break;

        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("意见反馈", null);
        titleBar.applyStyle();
        // Passing this makes the activity the listener for the right-hand text, which onClick
        // handles under tv_right_titlebar as submit.
        titleBar.setRightText("提交", this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Only the icons get click listeners; tapping a category label does nothing.
        consultationIcon.setOnClickListener(this);
        suggestIcon.setOnClickListener(this);
        complaintIcon.setOnClickListener(this);
        feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        feedbackEdit = (EditText) findViewById(R.id.edit_feedback);
        contactEdit = (EditText) findViewById(R.id.edit_contact);
        consultationIcon = (ImageView) findViewById(R.id.iv_consulation);
        consultationText = (TextView) findViewById(R.id.tv_consulation);
        suggestIcon = (ImageView) findViewById(R.id.iv_suggest);
        suggestText = (TextView) findViewById(R.id.tv_suggest);
        complaintIcon = (ImageView) findViewById(R.id.iv_complaint);
        complaintText = (TextView) findViewById(R.id.tv_complaint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_feedback);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_consulation:
                selectType(consultationType);
                break;
            case R.id.iv_suggest:
                selectType(suggestType);
                break;
            case R.id.iv_complaint:
                selectType(complaintType);
                break;

            case R.id.tv_right_titlebar://提交
                // The checks run in order, and each shows a toast and stops with break. For
                // example, with text filled in but no category chosen, only the category toast
                // appears and nothing is sent.
                if (feedbackType == 0) {
                    Toast.makeText(this, "请选择反馈方式", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Trimmed first, so text made only of whitespace counts as empty.
                String feedbackContents = feedbackEdit.getText().toString().trim();
                if (TextUtils.isEmpty(feedbackContents)) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The contact is optional: it is trimmed and sent even when empty.
                String contact = contactEdit.getText().toString().trim();
                SpaceRequests.startUpdateItem(feedbackType, feedbackContents, contact, submitListener);

                break;

        }
    }

}
