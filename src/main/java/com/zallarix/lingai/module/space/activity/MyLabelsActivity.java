/*
 * Lets the user edit up to 10 personal labels. Existing labels are loaded from the server, new
 * ones are typed into a length-limited input or picked from a six-page pager, and tapping a label
 * in the grid can remove it. originalLabels keeps the loaded set and selectedLabels the edited
 * one; handleTag changes selectedLabels and redraws the grid, padding it with empty strings to at
 * least three cells. submit diffs the two lists into comma-separated added and removed strings. On
 * save it sends them to the server; on back it closes at once when nothing changed and otherwise
 * asks before discarding.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.space.activity.adapter.LabelAdapter;
import com.zallarix.lingai.module.space.activity.adapter.LablesPagerAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.LabelModel;
import com.zallarix.lingai.view.gridview.MyGridView;
import com.zallarix.lib.http.task.BaseHttpTask;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;

public class MyLabelsActivity extends TitleActivity implements
		View.OnClickListener {

	// constants
	public int maxLabelLength = 14;
	/**
	 * Mode codes passed to handleTag and submit. handleTag treats any value other than removeMode
	 * as an add.
	 */
	int removeMode = 0;
	int addMode = 1;
	int saveMode = 2;
	int backMode = 3;

	// tmp variable
	private int userId;
	/**
	 * Kept equal to the number of labels the user holds and shown in the "已有标签(n/10)" counter.
	 */
	int selectedCount = 0;
	int extraCount = 0;

	ScrollView scrollView;
	TextView labelCountText;

	ViewPager viewPager;
	MyGridView labelGrid;
	EditText labelInput;
	Button addButton;

	LinearLayout indicatorLayout;

	// real data
	List originalLabels = new ArrayList();
	/**
	 * Working copy edited by handleTag; submit compares it with originalLabels, the list loaded
	 * from the server.
	 */
	List selectedLabels = new ArrayList();
	List pageViews = new ArrayList();

	/**
	 * Raw LabelModel list read by loadLabels; null is treated as empty.
	 */
	ArrayList labels;

	LabelAdapter labelAdapter;
	LablesPagerAdapter pagerAdapter;

	Dialog confirmDialog;

	OnPageChangeListener pageChangeListener = new PageChangeListener(this);
	OnItemClickListener itemClickListener = new ItemClickListener(this);
	OnItemClickListener pagerItemClickListener = new PagerItemClickListener(this);

	BaseHttpTask loadCallback = new LabelLoadCallback(this, this);

	BaseHttpTask saveCallback = new LabelSaveCallback(this, this);

	/**
	 * Weighs CJK ideographs, general and CJK punctuation and half/full-width forms as 2 and every
	 * other char as 1. So "ab你好" counts 1+1+2+2 = 6, and maxLabelLength of 14 allows 7 Chinese
	 * characters or 14 Latin ones.
	 */
	private int countChars(CharSequence source) {
		int n = 0;
		for (int i = 0; i < source.length(); i++) {
			Character ch = source.charAt(i);
			UnicodeBlock ub = UnicodeBlock.of(ch);
			if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ub == UnicodeBlock.GENERAL_PUNCTUATION
					|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				n += 2;
			} else {
				n++;
			}
		}
		return n;

	}

	public class LabelLengthFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Counts the existing text without the replaced range, plus the insert. On rejection,
			// returning "" drops the input.
			String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
			// The whole insert is rejected, not trimmed. With "你好你好你好" (12) in the field, typing
			// "ab" reaches 14 and is kept, while "abc" would reach 15 and is dropped.
			if (countChars(kept) + countChars(source.toString()) > maxLabelLength) {
				showTip("标签长度不能超过14个字符");
				source = "";
			}

			return source;

		}

	}

	/**
	 * Copies oldList into a new list of length size, raised to at least 3, filling missing slots
	 * with "". One label gives ["x", "", ""], and a size smaller than the list truncates it.
	 */
	private List padList(List oldList, int size) {
		List newList = new ArrayList();
		if (size < 3) {
			size = 3;
		}
		for (int i = 0; i < size; i++) {
			if (i < oldList.size()) {
				newList.add(oldList.get(i));
			} else {
				newList.add("");
			}
		}
		return newList;
	}

	/**
	 * Blank entries are skipped on both sides. With originalLabels [A, B] and selectedLabels [B,
	 * C], removeLabels is "A" and addLabels is "C". Modes other than save and back compute the
	 * diff and do nothing with it.
	 */
	private void submit(int mode) {
		String removeLabels = "";

		for (int i = 0; i < originalLabels.size(); i++) {
			String label = (String)originalLabels.get(i);
			if (label.equals("")) {
				continue;
			}
			if (!selectedLabels.contains(label)) {
				if (removeLabels.length() > 0) {
					removeLabels += "," + label;
				} else {
					removeLabels += label;
				}
			}
		}

		String addLabels = "";

		for (int i = 0; i < selectedLabels.size(); i++) {
			String label = (String)selectedLabels.get(i);
			if (label.equals("")) {
				continue;
			}

			if (!originalLabels.contains(label)) {
				if (addLabels.length() > 0) {
					addLabels += "," + label;
				} else {
					addLabels += label;
				}
			}
		}

		if (mode == saveMode) {
			// Removed labels are passed before added ones, with 0 as the fourth argument.
			SpaceRequests.startReport(this, removeLabels, addLabels, 0, saveCallback);

		} else if (mode == backMode) {
			// Back with no net change closes the screen at once, so removing and re-adding the
			// same label counts as no change.
			if (removeLabels.equals("") && addLabels.equals("")) {
				finish();
			} else {
				showDiscardDialog();
			}

		}
	}

	void handleTag(String tag, int mode) {
		if (mode == removeMode) {
			if (selectedLabels.contains(tag)) {
				// Removes the first matching entry. The count and grid are redrawn only when the
				// tag was present.
				selectedLabels.remove(tag);
				selectedCount--;

				List temp = padList(selectedLabels, selectedLabels.size());
				labelAdapter.setLabels(temp);
				labelAdapter.notifyDataSetChanged();
				labelCountText.setText("已有标签(" + selectedCount + "/10)");

			}
		} else {// mode == addMode
			if (selectedLabels.contains(tag)) {
				showTip("不可设置重复的标签");
				return;
			}
			// The limit of 10 is checked before adding, so an 11th label shows the over-limit tip
			// instead.
			if (selectedLabels.size() < 10) {
				selectedLabels.add(tag);
				selectedCount++;

				List temp = null;
				// Below 10 the grid shows just the labels, with at least 3 cells. At exactly 10 it
				// is padded to 10, which leaves the list unchanged.
				if (selectedLabels.size() < 10) {
					temp = padList(selectedLabels, selectedLabels.size());
				} else {
					temp = padList(selectedLabels, 10);
				}

				labelAdapter.setLabels(temp);
				labelAdapter.notifyDataSetChanged();
				labelCountText.setText("已有标签(" + selectedCount + "/10)");
			} else {
				showTip("标签超过上限");
			}
		}

	}

	private void initPager() {

		// Inflates six identical page views up front; the pager adapter receives them together
		// with the pager item click listener.
		for (int i = 0; i < 6; i++) {

			View v = LayoutInflater.from(this).inflate(
					R.layout.list_item_lable_type, null);

			pageViews.add(v);
		}

		pagerAdapter = new LablesPagerAdapter(this, viewPager, pageViews,
				pagerItemClickListener);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

	}

	private void showDiscardDialog() {
		ConfirmDiscardListener confirmListener = new ConfirmDiscardListener(this);
		CancelDiscardListener cancelListener = new CancelDiscardListener(this);

		// showTipsDialog may return null, so show() is guarded. The dialog is kept so onDestroy
		// can hand it to DialogUtils.
		confirmDialog = DialogUtils.showTipsDialog(this, "提示", "放弃对标签的修改？",
				"取消", cancelListener, "确定", confirmListener);
		if (confirmDialog != null) {
			confirmDialog.show();
		}

	}

	@Override
	protected void initData() {
		super.initData();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
		LingAiApplication app = (LingAiApplication) getApplication();
		userId = app.getAccount().id;

		titleBar.setTitleText("设置标签", this);
		titleBar.setLeftBackImage(this);
		titleBar.setRightText("保存", this);

		// Alpha 80 out of 255 makes the indicator background mostly transparent.
		indicatorLayout.getBackground().setAlpha(80);

		SpaceRequests.startFetchSpaceCount(this, userId, 8, loadCallback);

		labelAdapter = new LabelAdapter(this,true);
		labelGrid.setAdapter(labelAdapter);
		labelGrid.setViewPager(null);

		// A ColorDrawable with colour 0 is fully transparent, which hides the grid's press
		// highlight.
		ColorDrawable dw = new ColorDrawable(0);
		labelGrid.setSelector(dw);

		initPager();

	}

	@Override
	protected void initListeners() {
		super.initListeners();

		addButton.setOnClickListener(this);
		InputFilter[] filters = { new LabelLengthFilter() };
		labelInput.setFilters(filters);

		labelGrid.setOnItemClickListener(itemClickListener);
		viewPager.setOnPageChangeListener(pageChangeListener);

	}

	@Override
	protected void findViews() {
		super.findViews();

		scrollView = (ScrollView) findViewById(R.id.srcollview);
		labelCountText = (TextView) findViewById(R.id.lable_num);
		labelGrid = (MyGridView) findViewById(R.id.lable_grid);

		addButton = (Button) findViewById(R.id.btn_add);
		labelInput = (EditText) findViewById(R.id.lable_text);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOffscreenPageLimit(1);

		indicatorLayout = (LinearLayout) findViewById(R.id.lable_indicat_layout);

	}

	/**
	 * Titles are appended to both lists without clearing them, so the two start equal only when
	 * both were empty before the call. With 10 or more labels the grid shows exactly the first 10.
	 */
	public void loadLabels() {
		if (labels == null) {
			labels = new ArrayList();
		}

		for (int i = 0; i < labels.size(); i++) {
			LabelModel labelModel = (LabelModel) labels.get(i);

			originalLabels.add(labelModel.title);
			
		}

		for (int i = 0; i < labels.size(); i++) {
			LabelModel labelModel = (LabelModel) labels.get(i);

			selectedLabels.add(labelModel.title);

		}
		

		selectedCount = labels.size();
		labelCountText.setText("已有标签(" + selectedCount + "/10)");

		List temp = null;
		if (selectedLabels.size() < 10) {
			temp = padList(selectedLabels, selectedLabels.size());
		} else {
			temp = padList(selectedLabels, 10);
		}
		labelAdapter.setLabels(temp);
		labelAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_titlebar:
			submit(backMode);
			break;
		case R.id.tv_right_titlebar:
			submit(saveMode);
			break;
		case R.id.btn_add:
			String label = labelInput.getText().toString();
			if (label.length() <= 0) {
				showTip("标签内容不能为空");
				return;
			}

			// The input is cleared after handleTag returns, even when the label was rejected as a
			// duplicate or over the limit.
			handleTag(label, addMode);
			labelInput.setText("");

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_lables);
	}
	
	@Override
	protected void onDestroy() {
		// Passes the discard dialog to DialogUtils before the activity goes away; the field is
		// still null if the dialog was never shown.
		DialogUtils.dismissDialog(confirmDialog);
		super.onDestroy();
	}

}
