/*
 * Edits a single text and submits it. initData reads the title, mode, updateType and current text
 * from the intent. Submitting trims the text, rejects an empty one, disables the button and calls
 * SpaceRequests.startPublish with submitCallback. A long press opens a clear dialog whose
 * dismissal goes to SubmitActivityDismissListener.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * One-text editor (the one-line introduction): extras "title", "submitType" (the update mode, 2
 * for the introduction), "content" (the current text) and "updateType" (what the text updates).
 * Submitting saves the text; a long press on the text offers to clear it.
 */
public class SubmitActivity extends TitleActivity implements View.OnClickListener, View.OnLongClickListener {

	EditText editText;
	/**
	 * Passed as the last mode argument of startPublish.
	 */
	int mode;
	/**
	 * Passed to startPublish as a string, e.g. 3 becomes "3".
	 */
	private int updateType;

	/**
	 * Built when the activity object is created, before any view exists.
	 */
	BaseHttpTask submitCallback = new SubmitActivityCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_submit);
	}

	@Override
	protected void findViews() {
		super.findViews();
		editText = (EditText) findViewById(R.id.edit_text);
	}

	@Override
	protected void initData() {
		super.initData();
		// Defaults to 2 when the extra is missing.
		mode = getIntent().getIntExtra("submitType", 2);
		// Defaults to 0 when the extra is missing.
		updateType = getIntent().getIntExtra("updateType", 0);
		titleBar.setTitle(getIntent().getStringExtra("title"), null);
		titleBar.showBackButton();
		titleBar.setRightText("提交", this);
		String content = getIntent().getStringExtra("content");
		// A null or empty text leaves the field blank; otherwise the cursor is placed at its end.
		if (!TextUtils.isEmpty(content)) {
			editText.setText(content);
			editText.setSelection(content.length());
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		editText.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right_titlebar) {
			// Trimmed first, so text made only of spaces counts as empty.
			String text = editText.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showTip("请输入内容");
				return;
			}
			// Disabled before the request to block a repeated submit.
			titleBar.submitButton.setEnabled(false);
			SpaceRequests.startPublish(this, "" + updateType, text, null, null, mode, submitCallback);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The dismiss listener is attached to the dialog that createClearTextDialog returns.
		SpaceDialogs.createClearTextDialog(this, editText, v).setOnDismissListener(new SubmitActivityDismissListener(this));
		// Returning true consumes the long press, so the EditText's own long-press handling does
		// not run.
		return true;
	}
}
