/*
 * Edits three fate questions, each a topic, three options and the number of the right one.
 * initData loads saved questions from the "savedQtStr" extra into questions, which serves as the
 * baseline. updateQuestionViews copies them into the edit fields and answers, and answer taps and
 * showAnswer keep each question's state and status icon current. readQuestion turns the fields
 * back into a model only when a question is complete. onBackPressed compares the complete
 * questions with the baseline to decide whether to leave, warn about incomplete questions, or
 * offer to save.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.find.fate.model.FateQuestionModel;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 我的提问: the user's three fate questions, each with three options and one right answer.
 * Back with changes asks whether to save them (page 354).
 */
public class QuestionSettingActivity extends TitleActivity implements View.OnClickListener {
	/** 0 untouched, 1 complete, 2 begun but incomplete (set by the question watchers) */
	int firstState, secondState, thirdState;
	/**
	 * Status per question: a tick when complete, a cross when an answer is picked but something is
	 * missing, blank otherwise.
	 */
	ImageView firstStatusIcon, secondStatusIcon, thirdStatusIcon;
	/**
	 * Set together, and only when the saved data held exactly three questions.
	 */
	boolean firstQuestionLoaded, secondQuestionLoaded, thirdQuestionLoaded;
	ArrayList<FateQuestionModel> questions = new ArrayList<FateQuestionModel>();
	ArrayList<FateQuestionModel> originalQuestions;
	/** 1 when editing questions already set, 0 when setting them up from the guide */
	int questionMode;
	/** the questions exist on the server, so a save updates them */
	boolean questionsSaved;
	Dialog progressDialog;
	/**
	 * Tracks whether progressDialog is up; showProgress and dismissProgress keep it in step.
	 */
	boolean dialogShowing;
	Dialog saveDialog;
	/**
	 * Closes the progress dialog shown while saved questions load, through DismissDialogRunnable.
	 */
	Handler dismissHandler = new DismissDialogHandler(this);
	BaseHttpTask saveCallback = new SaveAnswersCallback(this, this);

	private EditText[] topicEdits = new EditText[3];
	private EditText[][] optionEdits = new EditText[3][3];
	private ImageView[][] answerIcons = new ImageView[3][3];
	/**
	 * Right option per question, 1 to 3, or 0 when none is picked.
	 */
	private int[] answers = new int[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_question_setting);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// Each row is one question: topic field, three option fields, three answer icons.
		Object[][] ids = {
				{R.id.et_question_1, R.id.et_option_1_1, R.id.et_option_1_2, R.id.et_option_1_3, R.id.iv_answer_1_1, R.id.iv_answer_1_2, R.id.iv_answer_1_3},
				{R.id.et_question_2, R.id.et_option_2_1, R.id.et_option_2_2, R.id.et_option_2_3, R.id.iv_answer_2_1, R.id.iv_answer_2_2, R.id.iv_answer_2_3},
				{R.id.et_question_3, R.id.et_option_3_1, R.id.et_option_3_2, R.id.et_option_3_3, R.id.iv_answer_3_1, R.id.iv_answer_3_2, R.id.iv_answer_3_3}};
		for (int i = 0; i < 3; i++) {
			topicEdits[i] = (EditText) findViewById((Integer) ids[i][0]);
			for (int j = 0; j < 3; j++) {
				optionEdits[i][j] = (EditText) findViewById((Integer) ids[i][1 + j]);
				answerIcons[i][j] = (ImageView) findViewById((Integer) ids[i][4 + j]);
				// The tag encodes question and option: question 2, option 3 (i 1, j 2) gets 5,
				// which onClick splits back with 5 / 3 and 5 % 3 + 1.
				answerIcons[i][j].setTag(i * 3 + j);
			}
		}
		firstStatusIcon = (ImageView) findViewById(R.id.iv_status_1);
		secondStatusIcon = (ImageView) findViewById(R.id.iv_status_2);
		thirdStatusIcon = (ImageView) findViewById(R.id.iv_status_3);
	}

	@Override
	protected void initData() {
		super.initData();
		questionsSaved = getIntent().getBooleanExtra("isSet", false);
		questionMode = questionsSaved ? 1 : 0;
		String saved = getIntent().getStringExtra("savedQtStr");
		if (questionsSaved && !TextUtils.isEmpty(saved)) {
			showProgress();
			try {
				// Unparseable data leaves an empty list, so all fields stay blank.
				questions = FateQuestionModel.parseToList(new JSONArray(saved), FateQuestionModel.class);
			} catch (Exception e) {
				questions = new ArrayList<FateQuestionModel>();
			}
			if (questions.size() == 3) {
				firstQuestionLoaded = secondQuestionLoaded = thirdQuestionLoaded = true;
			}
			updateQuestionViews(questionMode);
			// The progress dialog stays up for half a second before the handler closes it.
			dismissHandler.postDelayed(new DismissDialogRunnable(this), 500);
		} else {
			updateQuestionViews(questionMode);
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		titleBar.setTitle(questionMode == 1 ? "我的提问" : "设置我的提问", this);
		titleBar.showBackButton();
		topicEdits[0].addTextChangedListener(new FirstQuestionWatcher(this));
		topicEdits[1].addTextChangedListener(new SecondQuestionWatcher(this));
		topicEdits[2].addTextChangedListener(new ThirdQuestionWatcher(this));
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				answerIcons[i][j].setOnClickListener(this);
			}
		}
	}

	/**
	 * Shows the loaded questions; each one with a topic, three options and an answer counts as
	 * complete.
	 */
	void updateQuestionViews(int mode) {
		for (int i = 0; i < 3; i++) {
			// Cleared first, so a question with no saved data shows no answer.
			answers[i] = 0;
			if (i < questions.size()) {
				FateQuestionModel question = questions.get(i);
				topicEdits[i].setText(question.topic);
				// Fills at most three options and tolerates a null or short option list.
				for (int j = 0; j < 3 && question.options != null && j < question.options.size(); j++) {
					optionEdits[i][j].setText((String) question.options.get(j));
				}
				answers[i] = question.answer;
			}
			showAnswer(i);
		}
	}

	private void showAnswer(int question) {
		for (int j = 0; j < 3; j++) {
			answerIcons[question][j].setImageResource(answers[question] == j + 1 ? R.drawable.icon_correct : R.drawable.btn_none);
		}
		// For answer 2 with the third option blank, readQuestion gives null and the state is 2.
		int state = readQuestion(question) != null ? 1 : (answers[question] > 0 ? 2 : 0);
		ImageView icon = question == 0 ? firstStatusIcon : question == 1 ? secondStatusIcon : thirdStatusIcon;
		icon.setImageResource(state == 1 ? R.drawable.icon_correct : state == 2 ? R.drawable.btn_wrong : R.drawable.btn_none);
		if (question == 0) firstState = state;
		else if (question == 1) secondState = state;
		else thirdState = state;
	}

	/**
	 * The question as edited, or null while its topic, an option or its answer is missing.
	 */
	private FateQuestionModel readQuestion(int i) {
		String topic = topicEdits[i].getText().toString().trim();
		if (topic.length() == 0 || answers[i] == 0) {
			return null;
		}
		FateQuestionModel question = new FateQuestionModel();
		question.topic = topic;
		question.answer = answers[i];
		// A loaded question keeps its guid so a save updates it; a new one gets an empty guid.
		question.guid = i < questions.size() ? questions.get(i).guid : "";
		question.options = new ArrayList();
		for (int j = 0; j < 3; j++) {
			String option = optionEdits[i][j].getText().toString().trim();
			// One blank option makes the whole question incomplete.
			if (option.length() == 0) {
				return null;
			}
			question.options.add(option);
		}
		return question;
	}

	void showProgress() {
		progressDialog = DialogUtils.showLoadingDialog(this, null);
		dialogShowing = true;
	}

	void dismissProgress() {
		dialogShowing = false;
		DialogUtils.dismissDialog(progressDialog);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left_titlebar) {
			// The title back arrow goes through the same unsaved-changes check as the back key.
			onBackPressed();
		} else if (v.getTag() instanceof Integer) {
			int index = (Integer) v.getTag();
			// Picking an option replaces the earlier answer and refreshes that question's icons
			// and state.
			answers[index / 3] = index % 3 + 1;
			showAnswer(index / 3);
		}
	}

	@Override
	public void onBackPressed() {
		ArrayList<FateQuestionModel> edited = new ArrayList<FateQuestionModel>();
		for (int i = 0; i < 3; i++) {
			FateQuestionModel question = readQuestion(i);
			if (question != null) {
				edited.add(question);
			}
		}
		// Leave at once when the complete questions equal the baseline, or when none are complete
		// and nothing was saved before.
		if (edited.equals(questions) || (edited.isEmpty() && !questionsSaved)) {
			super.onBackPressed();
		} else if (edited.size() < 3) {
			saveDialog = DialogUtils.showTipsDialog(this, null, "问题还没设置完整，确定退出？",
					"退出", new CloseQuestionClickListener(this), "继续设置", null);
			saveDialog.show();
		} else {
			// All three are complete: questions now holds the edited set while the save prompt is
			// up.
			questions = edited;
			saveDialog = DialogUtils.showTipsDialog(this, null, "是否保存修改的问题？",
					"不保存", new CloseQuestionClickListener(this), "保存", new SaveQuestionClickListener(this));
			saveDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are closed so neither window outlives the activity.
		DialogUtils.dismissDialog(progressDialog);
		DialogUtils.dismissDialog(saveDialog);
		super.onDestroy();
	}
}
