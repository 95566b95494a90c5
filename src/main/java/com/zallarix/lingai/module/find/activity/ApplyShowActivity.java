/*
 * Shows the current account's photo, name and age and place, lists the tags passed in the
 * launching intent as checkable labels, and lets the user add tags typed into an edit box.
 * initData fills views that findViews binds and creates the TagGridLayout that onClick uses, so
 * findViews must run before initData and initData before any click. The right title action needs
 * at least two checked labels. It then sends them as a modification or as a new report, chosen by
 * the "ismodify" extra.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.adapter.TagGridLayout;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;

public class ApplyShowActivity extends TitleActivity implements OnClickListener {

	/**
	 * Tag strings from the launching intent, cast to ArrayList<String> when iterated; each entry
	 * becomes one label in initData.
	 */
	private ArrayList istTag;
	/**
	 * Set from the "ismodify" extra. When true, the initial tags start checked and submitting goes
	 * through modifyCallback instead of createCallback.
	 */
	private boolean isModify = false;
	private LinearLayout llTag;
	EditText  etLabel;
	private Button btAdd;
	private Account account;
	private ImageView ivPicutre;
	private TextView tvName;
	private TextView tvInfo;
	private TagGridLayout adapter;
	Dialog dialog;
	public final int maxTagCount = 14;

	// 中文字符及全角标点按 2 计，其余按 1 计
	int visibleLength(CharSequence charSequence) {
		int count = 0;
		for(int i = 0; i < charSequence.length(); i++) {
			UnicodeBlock ub = UnicodeBlock.of(charSequence.charAt(i));
			// Each char is classed by its Unicode block, so "ab中" counts 1 + 1 + 2 = 4; a
			// character outside the BMP is two chars, each counted 1.
			if(ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
					ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
					ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
					ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				count += 2;
			} else {
				count += 1;
			}
		}
		return count;
	}

	/**
	 * Attached to etLabel in initListeners; the watcher is given this activity.
	 */
	private TextWatcher tagWatcher = new TagTextWatcher(this);

	/**
	 * ASCII digits (0x30–0x39), lowercase (0x61–0x7a) and uppercase (0x41–0x5a) letters pass by
	 * range; any other character depends on the final pattern match.
	 */
	private boolean isTagChar(char tag){
		if((tag >= 0x30 && tag <=0x39) || (tag >= 0x61 && tag <= 0x7a) || (tag >= 0x41 && tag <= 0x5a)
				|| String.valueOf(tag).matches("")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Response handlers for the two submit paths; each receives this activity for both constructor
	 * arguments.
	 */
	private BaseHttpTask modifyCallback = new ApplyShowCallback(this, this);
	private BaseHttpTask createCallback = new CreateCallback(this, this);

	@Override
	protected void initData() {
		super.initData();
		Intent data = getIntent();
		isModify = data.getBooleanExtra("ismodify", false);
		// The launching intent must supply this list: with no such extra the value is null and the
		// loop below throws.
		istTag = data.getStringArrayListExtra("");
		account = LingAiApplication.getAccount();
		ImageUtils.displayImageSized(ivPicutre, account.photo, R.drawable.bg_image_loading_square, R.drawable.bg_image_loading_square);
		tvName.setText(account.getName());
		// Age, province and city are joined with no separator, so age 22 with "A" and "B" shows
		// "22AB".
		tvInfo.setText(account.age + "" + account.province + account.city);
		// Parallel to istTag by index: every entry is true in modify mode, so existing tags start
		// checked, and false otherwise.
		ArrayList<Boolean> istCheck = new ArrayList<Boolean>();
		if (isModify == true) {
			for (String string : (ArrayList<String>) istTag) {
				istCheck.add(true);
			}
		} else {
			for (String string : (ArrayList<String>) istTag) {
				istCheck.add(false);
			}
		}
		// Labels go into llTag in list order, each with the checked state at the same index.
		adapter = new TagGridLayout(this, llTag);
		for (int i = 0; i < istTag.size(); i++) {
			// add the text to the flow layout
			adapter.addLabel((String) istTag.get(i), istCheck.get(i));
		}
	}

    @Override
    protected void initListeners() {
        super.initListeners();

        btAdd.setOnClickListener(this);
        etLabel.addTextChangedListener(tagWatcher);
    }

    @Override
    protected void findViews() {
        super.findViews();

        titleBar.setTitleText("", this);
        titleBar.setLeftImage(R.drawable.mm_title_btn_back2, this);
        titleBar.setRightText("", this);

        ivPicutre = (ImageView) findViewById(R.id.apply_show_listview_head_image);
        tvName = (TextView) findViewById(R.id.apply_show_listview_head_name_text);
        tvInfo = (TextView) findViewById(R.id.apply_show_listview_head_info_text);
        etLabel = (EditText) findViewById(R.id.apply_show_listview_head_edittext);
        btAdd = (Button) findViewById(R.id.apply_show_listview_head_add_button);
        llTag = (LinearLayout) findViewById(R.id.apply_show_lable_layout);
    }

    @Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left_titlebar:{
			finish();
		}
		break;
		case R.id.tv_right_titlebar:{
			// Submitting needs two or more checked labels; with one checked only the tip appears
			// and no request is sent.
			if (adapter.countChecked() < 2) {
				showTip("请选择适合您的两个标签");
				return;
			}else if (isModify == true) {
				FindTaskLauncher.loadUserAllInfo(adapter.getSelectedLabels(), modifyCallback);
			} else {
				// The new-report path sends the account id, gender, selected labels and a fixed 0.
				FindTaskLauncher.reportUser(account.id, account.gender, adapter.getSelectedLabels(), 0, createCallback);
			}
		}
			break;
		case R.id.apply_show_listview_head_add_button: {
			// Trimming makes whitespace-only input count as empty, so the field is then cleared.
			String tag = etLabel.getText().toString().trim();

			int len = tag.length();
			if(len == 0) {
				showTip("标签内容不能为空");
				etLabel.setText("");
				return;
			} else {
				// The first rejected character shows a tip and returns, leaving the text in the
				// field for editing.
				for(int i = 0; i < len; i++) {
					if(!isTagChar(tag.charAt(i))) {
						showTip("标签只能是数字、字母或汉字组合");

						return;
					}
				}
				// The limit counts checked labels, not all labels, and new labels are added
				// checked: with one checked, an add makes two and the next add is refused.
				if (this.adapter.countChecked() >= 2) {
					showTip("标签超过上限");
				} else {
					adapter.addLabel(tag, true);
					etLabel.setText("");
				}
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_apply_show);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before teardown so its window is not left attached to a
		// destroyed activity.
		DialogUtils.dismissDialog(dialog);
		super.onDestroy();
	}

}
