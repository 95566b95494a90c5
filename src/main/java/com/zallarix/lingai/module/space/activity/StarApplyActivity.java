/*
 * Collects a star application and submits it. initData reads the target star from the intent and
 * loads the income and education choices. The two text views open single-choice dialogs whose
 * listeners fill typeIndex, typeValue and optionValue. The title bar's submit button checks all
 * three inputs, disables itself, and sends the request with submitCallback receiving the reply.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import java.util.ArrayList;

/**
 * 星级申请: a star level above the free ones is applied for with the company (at most 21 width
 * units, a Chinese character counting 2), the monthly income and the education; the review
 * happens on the server.
 */
public class StarApplyActivity extends TitleActivity implements View.OnClickListener {

	/**
	 * The company field; StarApplyLengthWatcher limits its width with getTextLength.
	 */
	EditText editText;
	TextView typeView;
	TextView optionView;
	String[] typeOptions;
	String[] optionItems;
	/**
	 * The chosen income index; -1 means none has been chosen yet and is also the dialog's
	 * preselection.
	 */
	int typeIndex = -1;
	/**
	 * Set by the income listener; null until an income is chosen, which blocks submission.
	 */
	String typeValue;
	/**
	 * Set by the education listener; null until an education is chosen, which blocks submission.
	 */
	String optionValue;
	Dialog selectDialog;
	/**
	 * The level being applied for; it defaults to 0 when the intent has no "star" extra.
	 */
	private int star;

	/**
	 * Built with the field initializer, so it exists before onCreate runs.
	 */
	BaseHttpTask submitCallback = new StarApplySubmitCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_star_apply);
	}

	@Override
	protected void findViews() {
		super.findViews();
		editText = (EditText) findViewById(R.id.edit_text);
		typeView = (TextView) findViewById(R.id.tv_type);
		optionView = (TextView) findViewById(R.id.tv_option);
	}

	@Override
	protected void initData() {
		super.initData();
		star = getIntent().getIntExtra("star", 0);
		titleBar.setTitle("星级申请", null);
		titleBar.showBackButton();
		titleBar.setRightText("提交", this);
		// Both option lists come from string arrays; the dialogs index into these arrays.
		typeOptions = getResources().getStringArray(R.array.user_info_income);
		optionItems = getResources().getStringArray(R.array.user_info_education);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		editText.addTextChangedListener(new StarApplyLengthWatcher(this));
		typeView.setOnClickListener(this);
		optionView.setOnClickListener(this);
	}

	/** The text's width: a character above U+00FF counts 2, others 1. */
	int getTextLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			// Example: "ab中" counts 1 + 1 + 2 = 4.
			length += text.charAt(i) > 0xff ? 2 : 1;
		}
		return length;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_type:
				// Dialog 0 reopens with the current typeIndex preselected.
				selectDialog = SpaceDialogs.createSingleChoiceDialog(this, 0, "月收入", typeOptions, typeIndex,
						new StarApplyTypeSelectListener(this));
				break;
			case R.id.tv_option:
				// Dialog 1 always preselects index 0, whatever was chosen before.
				selectDialog = SpaceDialogs.createSingleChoiceDialog(this, 1, "学历", optionItems, 0,
						new StarApplyOptionSelectListener(this));
				break;
			case R.id.tv_right_titlebar:
				String company = editText.getText().toString().trim();
				// Whitespace-only company text counts as empty after trim.
				if (TextUtils.isEmpty(company) || typeValue == null || optionValue == null) {
					showTip("请填写完整的申请资料");
					return;
				}
				// Disabled before the request to block a second tap while it runs.
				titleBar.submitButton.setEnabled(false);
				Account account = Account.getAccount();
				// Income goes as typeIndex, while education goes as the optionValue string; the
				// list and the sixth argument are empty.
				SpaceRequests.startPublishList(new ArrayList(), star, account.getName(), account.getTel(), company,
						"", optionValue, typeIndex, submitCallback);
				break;
		}
	}
}
