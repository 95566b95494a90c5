/*
 * Runs the daily match screen: it shows one candidate user, lets the viewer answer that user's
 * three questions, and reports whether enough answers matched. onCreate keeps the "todayFate" JSON
 * extra, and initData parses it into fateData. setupContent then picks one of three states: the
 * question flow when questions are present, the result panel when match is 1, or the match-fail
 * panel otherwise. Each option tap animates a bar, then 500 ms later records the answer and slides
 * the next panel in; showResult scores all three and submits them. The coin and SVIP buttons call
 * FateTasks, and their callbacks replace fateData.user and open BuySuccessActivity.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.http.task.NetResult;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.fate.activity.adapter.FateOptionAdapter;
import com.zallarix.lingai.module.find.fate.model.FateDetailModel;
import com.zallarix.lingai.module.find.fate.model.FateUserModel;
import com.zallarix.lingai.module.find.fate.task.FateTasks;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lib.imageutil.ToastUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.gridview.WrapHeightGridView;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.stats.Analytics;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 今日缘分
 * 
 */
public class FateMatchActivity extends TitleActivity implements
		View.OnClickListener {
	/**
	 * backgroundImage gets a blurred copy of the user's photo and userImage the plain one, both
	 * set in setupContent.
	 */
	private ImageView backgroundImage, userImage;
	ImageView beginAnswerIcon, coinGiftIcon, beginTalkIcon, svipGiftIcon;
	private ImageView firstResultImage, secondResultImage, thirdResultImage;
	// 问题
	private TextView firstQuestionText, firstReportText;
	/**
	 * These option views get ids 11 to 33 in findViews (tens digit is the question, units digit
	 * the option), and onClick switches on those ids.
	 */
	TextView firstQuestionOptionOne, firstQuestionOptionTwo,
			firstQuestionOptionThree;
	private TextView secondQuestionText, secondReportText;
	TextView secondQuestionOptionOne, secondQuestionOptionTwo,
			secondQuestionOptionThree;
	private TextView thirdQuestionText, thirdReportText;
	TextView thirdQuestionOptionOne, thirdQuestionOptionTwo,
			thirdQuestionOptionThree;
	// 选项
	private TextView firstAnimViewA, firstAnimViewB, firstAnimViewC;
	private View secondAnimViewA, secondAnimViewB, secondAnimViewC;
	private View thirdAnimViewA, thirdAnimViewB, thirdAnimViewC;
	// 问题视图
	private View firstQuestionView, secondQuestionView, thirdQuestionView,
			beginAnswerView;
	View matchFailView;
	private RelativeLayout firstQuestionThirdOptionLayout,
			secondQuestionThirdOptionLayout, thirdQuestionThirdOptionLayout;
	RelativeLayout answerResultLayout;
	private LinearLayout thirdResultLayout, answerSuccessLayout;
	private TextView answerFailText;
	private WrapHeightGridView optionGrid;
	/**
	 * Length in milliseconds of the option bar animation; the 500 ms delay before advancing starts
	 * at the same tap, so the animation has finished before the next panel slides in.
	 */
	private final int animDuration = 200;

	/**
	 * Stays null when the extra is missing or empty or fails to parse, since initData swallows the
	 * JSONException; the click handlers read it without a null check.
	 */
	FateDetailModel fateData;
	FateOptionAdapter adapter;
	/**
	 * questionSetMode comes from the "match" flag that resumeCallback reads, and it decides
	 * whether the popup's setting icon opens QuestionSettingActivity or FateGuideActivity.
	 */
	boolean resultSuccess, questionSetMode = false;
	/**
	 * True when the stored preference for this account is "new"; showResult uses it to show the
	 * badge again after beginAnswer hid it.
	 */
	private boolean hasNewSign;
	String savedQuestionStr;
	private ImageView answerRecordIcon, questionSettingIcon;
	User fateUser;
	Account account;
	/**
	 * Option keys 1 to 3 in the order shown; they stay 0 until their question is answered, and
	 * showResult compares them with each question's answer field.
	 */
	private int firstAnswer, secondAnswer, thirdAnswer;
	private String todayFateJson;
	/**
	 * A single 1..100 animator created in initData and shared by every option tap; animateOption
	 * adds an update listener and restarts it.
	 */
	private ValueAnimator animator;
	Dialog dialog;
	private PopupWindow morePopup;
	/**
	 * True from beginAnswer until showResult or a successful purchase callback clears it; while
	 * true, onBackPressed asks for confirmation.
	 */
	private boolean answering;
	/**
	 * Makes showResult run once. Two third-question options tapped within 500 ms each post a
	 * delayed showResult, but only the first one scores and submits.
	 */
	private boolean resultShown;
	/**
	 * Maps the animator's fraction onto a pixel width in animateOption.
	 */
	IntEvaluator intEvaluator = new IntEvaluator();

	@Override
	public void applySkin(Skin skin) {
		super.applySkin(skin);
	}

	@Override
	protected void initData() {
		super.initData();
		account = LingAiApplication.getAccount();
		titleBar.addTextAction("今日缘分", this);
		titleBar.setLeftBackImage(this);
		titleBar.addImageAction(R.drawable.icon_more, this);

		// The more button stays hidden until fate data parses, and again during answering, so the
		// popup can't be opened at those times.
		titleBar.moreButton.setVisibility(View.GONE);
		titleBar.resetRightButton();

		answering = false;
		initPopup();
		// Values run from 1 to 100 so that dividing by 100 in animateOption gives fractions from
		// 0.01 to 1.
		animator = ValueAnimator.ofInt(1, 100);
		if (todayFateJson != null) {
			try {
				if (!TextUtils.isEmpty(todayFateJson)) {
					fateData = new FateDetailModel(todayFateJson);
					backgroundImage.setVisibility(View.VISIBLE);
					titleBar.moreButton.setVisibility(View.VISIBLE);
					// A transparent title bar lets the blurred background image show through
					// behind it.
					titleBar.setBackgroundColor(getResources().getColor(
							android.R.color.transparent));

					// The key is the account id followed by a fixed suffix, for example an id of
					// 42 reads the key "42pointsign今日缘分".
					String pointSign = AccountPrefs
							.getStoredValue(account.getId() + "pointsign今日缘分");

					if (pointSign != null && pointSign.equals("new")) {
						hasNewSign = true;
						titleBar.showNewSign();
					} else {
						titleBar.hideNewSign();
					}

					fateUser = fateData.user;
					setupContent();

				}
			} catch (JSONException e) {
			}
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		beginAnswerIcon.setOnClickListener(this);
		beginTalkIcon.setOnClickListener(this);
		coinGiftIcon.setOnClickListener(this);
		svipGiftIcon.setOnClickListener(this);
		firstReportText.setOnClickListener(this);
		firstQuestionOptionOne.setOnClickListener(this);
		firstQuestionOptionTwo.setOnClickListener(this);
		firstQuestionOptionThree.setOnClickListener(this);
		secondReportText.setOnClickListener(this);
		secondQuestionOptionOne.setOnClickListener(this);
		secondQuestionOptionTwo.setOnClickListener(this);
		secondQuestionOptionThree.setOnClickListener(this);
		thirdReportText.setOnClickListener(this);
		thirdQuestionOptionOne.setOnClickListener(this);
		thirdQuestionOptionTwo.setOnClickListener(this);
		thirdQuestionOptionThree.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		titleBar = (TitleBar) findViewById(R.id.my_titlebar);
		// the layout holds its own title bar, so its parent is where the tips banner goes
		contentLayout = (RelativeLayout) titleBar.getParent();
		super.findViews();
		View layout = findViewById(R.id.rl_today_fate);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		// The fate block is made square, one screen width less 60 dp on each side; on a 1080 px
		// screen at density 3 that is 1080 - 180 = 900 px.
		params.width = getScreenWidth() - ScreenUtils.toPx(60);
		params.height = getScreenWidth() - ScreenUtils.toPx(60);
		getResources()
				.getDimensionPixelOffset(R.dimen.session_delete_button_height);
		layout.setLayoutParams(params);
		// 背景
		backgroundImage = (ImageView) findViewById(R.id.iv_bg_today_fate);
		userImage = (ImageView) findViewById(R.id.image_fate_user);
		optionGrid = (WrapHeightGridView) findViewById(R.id.gridview_today_fate);
		beginAnswerView = findViewById(R.id.include_begin_answer);
		matchFailView = findViewById(R.id.include_after_match_fail);
		answerResultLayout = (RelativeLayout) findViewById(R.id.rl_answer_result);
		answerFailText = (TextView) findViewById(R.id.tv_answer_fail);
		answerSuccessLayout = (LinearLayout) findViewById(R.id.ll_answer_success);
		thirdResultLayout = (LinearLayout) findViewById(R.id.ll_third_result);
		beginAnswerIcon = (ImageView) findViewById(R.id.iv_begin_answer);
		coinGiftIcon = (ImageView) findViewById(R.id.iv_coin_gift);
		svipGiftIcon = (ImageView) findViewById(R.id.iv_svip_gift);
		beginTalkIcon = (ImageView) findViewById(R.id.iv_begin_talk);
		firstResultImage = (ImageView) findViewById(R.id.image_first_question_result);
		secondResultImage = (ImageView) findViewById(R.id.image_second_question_result);
		thirdResultImage = (ImageView) findViewById(R.id.image_third_question_result);
		// 第一题
		firstQuestionView = findViewById(R.id.include_first_question);
		firstQuestionText = (TextView) firstQuestionView
				.findViewById(R.id.tv_fate_question);
		firstReportText = (TextView) firstQuestionView
				.findViewById(R.id.tv_fate_report);
		firstQuestionThirdOptionLayout = (RelativeLayout) firstQuestionView
				.findViewById(R.id.rl_third_option);
		firstQuestionOptionOne = (TextView) firstQuestionView
				.findViewById(R.id.tv_first_option);
		// The three question panels include the same layout and so share R.id values; new ids keep
		// their options apart in onClick. The report texts keep their shared id, so all three
		// reach the tv_fate_report case.
		firstQuestionOptionOne.setId(11);
		firstQuestionOptionTwo = (TextView) firstQuestionView
				.findViewById(R.id.tv_second_option);
		firstQuestionOptionTwo.setId(12);
		firstQuestionOptionThree = (TextView) firstQuestionView
				.findViewById(R.id.tv_third_option);
		firstQuestionOptionThree.setId(13);
		firstAnimViewA = (TextView) firstQuestionView
				.findViewById(R.id.v_anim_a);
		firstAnimViewB = (TextView) firstQuestionView
				.findViewById(R.id.v_anim_b);
		firstAnimViewC = (TextView) firstQuestionView
				.findViewById(R.id.v_anim_c);
		// 第2题
		secondQuestionView = findViewById(R.id.include_second_question);
		secondQuestionText = (TextView) secondQuestionView
				.findViewById(R.id.tv_fate_question);
		secondReportText = (TextView) secondQuestionView
				.findViewById(R.id.tv_fate_report);
		secondQuestionThirdOptionLayout = (RelativeLayout) secondQuestionView
				.findViewById(R.id.rl_third_option);
		secondQuestionOptionOne = (TextView) secondQuestionView
				.findViewById(R.id.tv_first_option);
		secondQuestionOptionOne.setId(21);
		secondQuestionOptionTwo = (TextView) secondQuestionView
				.findViewById(R.id.tv_second_option);
		secondQuestionOptionTwo.setId(22);
		secondQuestionOptionThree = (TextView) secondQuestionView
				.findViewById(R.id.tv_third_option);
		secondQuestionOptionThree.setId(23);
		secondAnimViewA = secondQuestionView.findViewById(R.id.v_anim_a);
		secondAnimViewB = secondQuestionView.findViewById(R.id.v_anim_b);
		secondAnimViewC = secondQuestionView.findViewById(R.id.v_anim_c);
		// 第3题
		thirdQuestionView = findViewById(R.id.include_third_question);
		thirdQuestionText = (TextView) thirdQuestionView
				.findViewById(R.id.tv_fate_question);
		thirdReportText = (TextView) thirdQuestionView
				.findViewById(R.id.tv_fate_report);
		thirdQuestionThirdOptionLayout = (RelativeLayout) thirdQuestionView
				.findViewById(R.id.rl_third_option);
		thirdQuestionOptionOne = (TextView) thirdQuestionView
				.findViewById(R.id.tv_first_option);
		thirdQuestionOptionOne.setId(31);
		thirdQuestionOptionTwo = (TextView) thirdQuestionView
				.findViewById(R.id.tv_second_option);
		thirdQuestionOptionTwo.setId(32);
		thirdQuestionOptionThree = (TextView) thirdQuestionView
				.findViewById(R.id.tv_third_option);
		thirdQuestionOptionThree.setId(33);
		thirdAnimViewA = thirdQuestionView.findViewById(R.id.v_anim_a);
		thirdAnimViewB = thirdQuestionView.findViewById(R.id.v_anim_b);
		thirdAnimViewC = thirdQuestionView.findViewById(R.id.v_anim_c);
	}

	@Override
	public void onBackPressed() {
		if (answering) {
			dialog = DialogUtils.showTipsDialog(this, null, "选择答案不会被提交，确定退出？",
					"取消", null, "确定", new View.OnClickListener() {

						@Override
						public void onClick(View popupView) {
							FateMatchActivity.super.onBackPressed();
						}
					});
			dialog.show();
		} else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_titlebar:
			onBackPressed();
			break;
		case R.id.iv_right_titlebar:
			showPopup();
			break;
		case R.id.tv_fate_report:
			// Reports the user held in fateData at the time of the tap, which may be the user a
			// purchase callback put there.
			SpaceDialogs.createReportDialog(FateMatchActivity.this,
					fateData.user, null, -1);
			break;
		case R.id.iv_answer_record:
			morePopup.dismiss();
			titleBar.hideNewSign();
			startActivity(new Intent(this, AnswerRecordActivity.class));
			break;
		case R.id.iv_question_setting:
			morePopup.dismiss();
			// questionSetMode holds the last value resumeCallback read and is refreshed on each
			// onResume.
			if (questionSetMode) {
				Intent intent = new Intent(this, QuestionSettingActivity.class);
				intent.putExtra("isSet", true);
				intent.putExtra("savedQtStr", savedQuestionStr);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, FateGuideActivity.class));
			}
			break;
		case R.id.iv_begin_answer:
			beginAnswer();
			break;
		case 11:
			// Each option case does the same three things: shows and widens its bar, moves on
			// after 500 ms, and logs the answer event once per tap.
			firstAnimViewA.setVisibility(View.VISIBLE);
			animateOption(firstAnimViewA, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					onFirstAnswered(1);

				}
			}, 500);
			trackAnswerEvent();
			break;
		case 12:
			firstAnimViewB.setVisibility(View.VISIBLE);
			animateOption(firstAnimViewB, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					onFirstAnswered(2);
				}
			}, 500);
			trackAnswerEvent();
			break;
		case 13:
			firstAnimViewC.setVisibility(View.VISIBLE);
			animateOption(firstAnimViewC, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					onFirstAnswered(3);
				}
			}, 500);
			trackAnswerEvent();
			break;
		case 21:
			secondAnimViewA.setVisibility(View.VISIBLE);
			animateOption(secondAnimViewA, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					onSecondAnswered(1);
				}
			}, 500);
			trackAnswerEvent();
			break;
		case 22:
			secondAnimViewB.setVisibility(View.VISIBLE);
			animateOption(secondAnimViewB, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					onSecondAnswered(2);
				}
			}, 500);
			trackAnswerEvent();
			break;
		case 23:
			secondAnimViewC.setVisibility(View.VISIBLE);
			animateOption(secondAnimViewC, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					onSecondAnswered(3);
				}
			}, 500);
			trackAnswerEvent();
			break;
		case 31:
			thirdAnimViewA.setVisibility(View.VISIBLE);
			animateOption(thirdAnimViewA, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					showResult(1);
				}
			}, 500);
			trackAnswerEvent();
			break;
		case 32:
			thirdAnimViewB.setVisibility(View.VISIBLE);
			animateOption(thirdAnimViewB, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					showResult(2);
				}
			}, 500);
			trackAnswerEvent();
			break;
		case 33:
			thirdAnimViewC.setVisibility(View.VISIBLE);
			animateOption(thirdAnimViewC, ScreenUtils.toPx(70),
					ScreenUtils.toPx(270));
			LingAiApplication.postToMainDelayed(new Runnable() {

				@Override
				public void run() {
					showResult(3);
				}
			}, 500);
			trackAnswerEvent();
			break;
		case R.id.iv_coin_gift:

			// Nothing is sent until the dialog's confirm button is pressed; then the analytics
			// event is logged and the deblock request goes out with deblockCallback.
			dialog = DialogUtils.showTipsDialog(this, null, "确定花费5金币购买？",
					"取消", null, "确定", new View.OnClickListener() {

						@Override
						public void onClick(View popupView) {
							trackCoinDeblock();
							FateTasks.deblockGuid(fateData.fateGuid,
									deblockCallback);

						}
					});
			dialog.show();
			break;
		case R.id.iv_svip_gift:
			// Both gift buttons are disabled before the request so repeat taps send nothing more;
			// giftCallback enables them again only on failure.
			coinGiftIcon.setEnabled(false);
			svipGiftIcon.setEnabled(false);
			FateTasks.requestUserByGuid(101, fateData.fateGuid, giftCallback);
			break;
		case R.id.iv_begin_talk:
			LogHelper.verbose("test", "test");
			// fateUser is taken from fateData.user once in initData, so chat stays unavailable
			// when no fate data was parsed.
			if (fateUser != null) {
				new ChatFacade(this) {
					@Override
					protected void onError(String error) {
						ToastUtils.showToast(error);
					}
				}.execute();
			}
			break;

		default:
			break;
		}
	}

	private void onFirstAnswered(int key) {
		// The adapter is moved to mode 1 only when the first answer matches; either way the second
		// panel slides in as step 2.
		firstAnswer = key;
		LogHelper.verbose("test", firstAnswer);
		LogHelper.verbose("test", fateData.questions.get(0).answer);
		if (firstAnswer == fateData.questions.get(0).answer) {
			adapter.setMode(1);
		}
		slideViews(secondQuestionView, firstQuestionView, 2);
	}

	private void animateOption(final View view, int fromWidth, int toWidth) {
		// Each tick turns the animator value into a width. For example, at value 50 with 70 dp =
		// 210 px and 270 dp = 810 px at density 3, the width is 210 + 0.5 × 600 = 510 px.
		animator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float fraction = (Integer) animator.getAnimatedValue() / 100f;
				view.getLayoutParams().width = intEvaluator.evaluate(fraction,
						fromWidth, toWidth);
				view.requestLayout();
			}
		});
		animator.setDuration(animDuration).start();
	}

	/**
	 * Both views animate at the same time. viewIn must be made visible before its animation
	 * starts, and viewOut is set to GONE only when the incoming animation ends, so no blank frame
	 * shows in between. The step picks the controls disabled while it runs and enabled after.
	 */
	void slideViews(View viewIn, View viewOut, int step) {
		viewIn.setVisibility(View.VISIBLE);
		Animation animationOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left);
		animationOut.setAnimationListener(new EnableButtonsStartListener(this, step));
		Animation animationIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		animationIn.setAnimationListener(new EnableButtonsEndListener(this, step, viewOut));
		animationOut.setInterpolator(new AccelerateInterpolator());
		animationIn.setInterpolator(new AccelerateInterpolator());
		viewOut.startAnimation(animationOut);
		viewIn.startAnimation(animationIn);

	}

	final void onSecondAnswered(int key) {
		// The adapter is moved to mode 2 only when the second answer matches; either way the third
		// panel slides in as step 3.
		secondAnswer = key;
		LogHelper.verbose("test", secondAnswer);
		LogHelper.verbose("test", fateData.questions.get(1).answer);
		if (secondAnswer == fateData.questions.get(1).answer) {
			adapter.setMode(2);
		}
		slideViews(thirdQuestionView, secondQuestionView, 3);
	}

	final void showResult(int key) {
		// Repeated calls return here, so scoring, the result slide and the submit request happen
		// once.
		if (resultShown) {
			return;
		}
		resultShown = true;
		// Gives back the more button and badge that beginAnswer hid, now that answering is over.
		titleBar.moreButton.setVisibility(View.VISIBLE);
		if (hasNewSign) {
			titleBar.showNewSign();
		}
		// 命中计数器
		int hitCount = 0;
		thirdAnswer = key;
		if (firstAnswer == fateData.questions.get(0).answer) {
			hitCount++;
			firstResultImage.setImageResource(R.drawable.icon_correct);
		} else {
			firstResultImage.setImageResource(R.drawable.icon_error);
		}
		if (secondAnswer == fateData.questions.get(1).answer) {
			hitCount++;
			secondResultImage.setImageResource(R.drawable.icon_correct);
		} else {
			secondResultImage.setImageResource(R.drawable.icon_error);
		}
		if (thirdAnswer == fateData.questions.get(2).answer) {
			hitCount++;
			thirdResultImage.setImageResource(R.drawable.icon_correct);
		} else {
			thirdResultImage.setImageResource(R.drawable.icon_error);
		}
		// 答对两题及以上即匹配成功
		if (hitCount >= 2) {
			beginTalkIcon.setEnabled(false);
			showSuccessResult();
		} else {
			showFailResult();
		}
		// Cleared before the submit request, so back no longer asks for confirmation even while
		// the request is still running.
		answering = false;
		// 回答提交
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(firstAnswer);
		stringBuilder.append(",");
		stringBuilder.append(secondAnswer);
		stringBuilder.append(",");
		stringBuilder.append(thirdAnswer);
		FateTasks.submitAnswer(fateData.fateGuid, stringBuilder.toString(),
				answerCallback);

	}

	private void trackAnswerEvent() {
		Analytics.onEvent(LingAiApplication.getInstance2(), "action_fate_answer");
	}

	final void beginAnswer() {
		// Sets answering, hides the title's more button and badge, switches the adapter to mode 7,
		// and slides the first question panel in as step 1.
		answering = true;
		titleBar.moreButton.setVisibility(View.GONE);
		titleBar.hideNewSign();
		adapter.setMode(7);
		slideViews(firstQuestionView, beginAnswerView, 1);
		// Removes the grid listener that setupContent added, so grid taps do nothing while
		// answering.
		optionGrid.setOnItemClickListener(null);
	}

	private void showFailResult() {
		// Shows the per-question results with the fail text instead of the success layout, with
		// the adapter in mode 5 and slide step 5.
		resultSuccess = false;
		adapter.setMode(5);
		answerSuccessLayout.setVisibility(View.GONE);
		thirdResultLayout.setVisibility(View.VISIBLE);
		answerFailText.setVisibility(View.VISIBLE);
		slideViews(answerResultLayout, thirdQuestionView, 5);
	}

	private void showSuccessResult() {
		// Shows the success layout and per-question results, with the adapter in mode 3 and slide
		// step 4.
		resultSuccess = true;
		adapter.setMode(3);
		answerSuccessLayout.setVisibility(View.VISIBLE);
		thirdResultLayout.setVisibility(View.VISIBLE);
		answerFailText.setVisibility(View.GONE);
		slideViews(answerResultLayout, thirdQuestionView, 4);
		// hideResultTask reports the outcome to the handler 1.5 s later.
		handler.postDelayed(hideResultTask, 1500);
	}

	Runnable hideResultTask = new MatchStatusRunnable(this);

	final void showMatchFail() {
		// The third result row is made INVISIBLE rather than GONE, so it keeps its space while the
		// success layout slides in over the match-fail view.
		adapter.setMode(8);
		answerSuccessLayout.setVisibility(View.VISIBLE);
		thirdResultLayout.setVisibility(View.INVISIBLE);
		answerFailText.setVisibility(View.GONE);
		slideViews(answerResultLayout, matchFailView, 8);
	}

	private void setupContent() {

		ImageUtils.displayBlurredImage(fateData.user.photo, backgroundImage, true, 4);
		ImageUtils.displayImage(userImage, fateData.user.photo);
		// Without questions, the fate is either already unlocked with match 1, shown with the
		// stored per-question results, or a failed match shown on the fail view.
		if (fateData.questions == null) {
			// 解锁或者匹配失败
			if (fateData.match == 1) {
				answerResultLayout.setVisibility(View.VISIBLE);
				answerFailText.setVisibility(View.GONE);
				answerSuccessLayout.setVisibility(View.VISIBLE);
				thirdResultLayout.setVisibility(View.INVISIBLE);
				adapter = new FateOptionAdapter(this, fateData, 3);
				optionGrid.setAdapter(adapter);
				firstResultImage.setImageResource(fateData.firstAnswer ? R.drawable.icon_correct
						: R.drawable.icon_error);
				secondResultImage
						.setImageResource(fateData.secondAnswer ? R.drawable.icon_correct
								: R.drawable.icon_error);
				thirdResultImage
						.setImageResource(fateData.thirdAnswer ? R.drawable.icon_correct
								: R.drawable.icon_error);
			} else {
				adapter = new FateOptionAdapter(this, fateData, 5);
				optionGrid.setAdapter(adapter);
				matchFailView.setVisibility(View.VISIBLE);
			}
		} else {
			// 猜测显示
			beginAnswerView.setVisibility(View.VISIBLE);
			adapter = new FateOptionAdapter(this, fateData, 6);
			optionGrid.setAdapter(adapter);
			optionGrid.setOnItemClickListener(new MatchItemClickListener(this));
			bindQuestions();
		}
	}

	private void bindQuestions() {
		// Expects at least three questions, each with at least two options; the third option row
		// is hidden when a question has only two.
		firstQuestionText.setText("1. "
				+ fateData.questions.get(0).topic);
		firstQuestionOptionOne.setText(fateData.questions.get(0).options
				.get(0));
		firstQuestionOptionTwo.setText(fateData.questions.get(0).options
				.get(1));
		// 如果有第三个选项
		if (fateData.questions.get(0).options.size() > 2) {
			firstQuestionOptionThree.setText(fateData.questions
					.get(0).options.get(2));
		} else {
			firstQuestionThirdOptionLayout.setVisibility(View.GONE);
		}
		secondQuestionText.setText("2. "
				+ fateData.questions.get(1).topic);
		secondQuestionOptionOne.setText(fateData.questions.get(1).options
				.get(0));
		secondQuestionOptionTwo.setText(fateData.questions.get(1).options
				.get(1));
		if (fateData.questions.get(1).options.size() > 2) {
			secondQuestionOptionThree.setText(fateData.questions
					.get(1).options.get(2));
		} else {
			secondQuestionThirdOptionLayout.setVisibility(View.GONE);
		}
		// 第三道题
		thirdQuestionText.setText("3. "
				+ fateData.questions.get(2).topic);
		thirdQuestionOptionOne.setText(fateData.questions.get(2).options
				.get(0));
		thirdQuestionOptionTwo.setText(fateData.questions.get(2).options
				.get(1));
		if (fateData.questions.get(2).options.size() > 2) {
			thirdQuestionOptionThree.setText(fateData.questions
					.get(2).options.get(2));
		} else {
			thirdQuestionThirdOptionLayout.setVisibility(View.GONE);
		}
	}

	private void initPopup() {
		// Built only once, so calling it again reuses the same popup and its listeners.
		if (morePopup == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.view_fate_popupwindows, null);
			answerRecordIcon = (ImageView) contentView
					.findViewById(R.id.iv_answer_record);
			questionSettingIcon = (ImageView) contentView
					.findViewById(R.id.iv_question_setting);
			answerRecordIcon.setOnClickListener(this);
			questionSettingIcon.setOnClickListener(this);
			morePopup = new PopupWindow(contentView,
					ScreenUtils.toPx(110), ScreenUtils.toPx(95));
			Resources res = getResources();
			morePopup.setBackgroundDrawable(res
					.getDrawable(R.drawable.img_bg_more));
			// Focusable and outside-touchable together with a background drawable let a touch
			// outside the popup dismiss it.
			morePopup.setFocusable(true);
			morePopup.setOutsideTouchable(true);
			morePopup.setAnimationStyle(R.style.fate_popup_style);
		}
	}

	private void showPopup() {
		// Drops the popup below the more button, shifted up 12 dp so it sits against the title
		// bar.
		morePopup.showAsDropDown(titleBar.moreButton, 0,
				ScreenUtils.toPx(-12));
	}

	/**
	 * Animation listener that, when its animation ends, hides the view it was given; without a
	 * view it does nothing, and its start and repeat callbacks are empty.
	 */
	class Step implements AnimationListener {
		int key;
		View view;

		public Step(int key) {
			this.key = key;
		}

		public Step(int key, View view) {
			super();
			this.key = key;
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	final void trackCoinDeblock() {
		Analytics.onEvent(LingAiApplication.getInstance2(),
				"action_fate_coin_deblocking");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		todayFateJson = getIntent().getStringExtra("todayFate");
		setContentView(R.layout.activity_today_fate);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog still open before the window goes away, then stops receiving bus
		// events.
		DialogUtils.dismissDialog(dialog);
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}

	/**
	 * EventBus calls this on the main thread for each AppEvent posted; only NEW_SIGN is handled,
	 * by showing the title badge.
	 */
	public void onEventMainThread(AppEvent event) {
		if (event.getCode() == EventType.NEW_SIGN) {
			titleBar.showNewSign();
		}
	}

	@Override
	protected void onResume() {
		// Asks for the flag on every resume, so questionSetMode is refreshed after returning from
		// the settings screens.
		FateTasks.requestFateFlag(resumeCallback);
		super.onResume();
	}

	Handler handler = new MatchStatusHandler(this);

	/**
	 * Receives the reply to the submitAnswer call made in showResult.
	 */
	BaseHttpTask answerCallback = new FateStatusCallback(this, this);

	ErrorToaster giftCallback = new ErrorToaster(this) {

		@Override
		protected void onFinish(NetResult result) {
			// On success the purchased user replaces fateData.user. If the "user" object fails to
			// parse, the old user is kept, and BuySuccessActivity still opens with fateData as its
			// "fate" extra.
			if (result.isSuccess()) {
				try {
					JSONObject jsonObject = result.getData();
					fateData.user = new FateUserModel(jsonObject
							.getJSONObject("user").toString());
				} catch (JSONException e) {
				}
				titleBar.resetRightButton();
				answering = false;
				Intent intent = new Intent(FateMatchActivity.this,
						BuySuccessActivity.class);
				intent.putExtra("fate", fateData);
				startActivity(intent);
			} else {
				// On failure both gift buttons are enabled again and the result goes to onFinish2.
				coinGiftIcon.setEnabled(true);
				svipGiftIcon.setEnabled(true);
				onFinish2(result);
			}
		}

	};

	ErrorToaster deblockCallback = new ErrorToaster(this) {

		@Override
		protected void onFinish(NetResult result) {
			// Same flow as giftCallback, and it also hides the begin and fail views and shows the
			// grid in adapter mode 3; the gift buttons stay disabled after a success.
			if (result.isSuccess()) {
				coinGiftIcon.setEnabled(false);
				svipGiftIcon.setEnabled(false);
				try {
					JSONObject jsonObject = result.getData();
					fateData.user = new FateUserModel(jsonObject
							.getJSONObject("user").toString());
				} catch (JSONException e) {
				}
				beginAnswerView.setVisibility(View.GONE);
				matchFailView.setVisibility(View.GONE);
				adapter = new FateOptionAdapter(FateMatchActivity.this,
						fateData, 3);
				optionGrid.setAdapter(adapter);
				titleBar.resetRightButton();
				answering = false;
				Intent intent = new Intent(FateMatchActivity.this,
						BuySuccessActivity.class);
				intent.putExtra("fate", fateData);
				startActivity(intent);
			} else {
				coinGiftIcon.setEnabled(true);
				svipGiftIcon.setEnabled(true);
				onFinish2(result);
			}
		}

	};

	ErrorToaster resumeCallback = new ErrorToaster(this) {

		@Override
		protected void onFinish(NetResult result) {
			if (result.isSuccess()) {
				JSONObject map = result.getData();
				// questionSetMode changes only when the reply includes "match"; a reply without it
				// keeps the previous value.
				if (map != null) {
					if (map.has("match")) {
						questionSetMode = map.optBoolean("match");
					}
				}
			} else {
				onFinish2(result);
			}
		}
	};
	
}
