/*
 * Runs a waiting screen for the fate feature. Each time the activity resumes with needsRefresh
 * set, it shows findFateLayout, starts an animation on zoomIcon and fires the query and fate-flag
 * requests with the callbacks held in fields. refreshFateView then reveals noFateLayout and the
 * title bar's more icon once resultReady is true, or else posts a ShowResultRunnable to run 1200
 * ms later. The more icon opens a popup leading to the answer record, or to question setting or
 * the guide depending on isSetQuestion. Choosing question setting resets needsRefresh and
 * resultReady, so the next onResume starts the wait again.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.fate.task.FateTasks;

public class FindFateActivity extends TitleActivity implements View.OnClickListener{
	
	RelativeLayout findFateLayout;
	
	RelativeLayout noFateLayout;
	
	ImageView zoomIcon;
	
	AnimatorSet zoomAnimatorSet;
	
	/**
	 * When true, the question-setting entry opens QuestionSettingActivity with savedQuestionStr;
	 * otherwise it opens FateGuideActivity.
	 */
	boolean isSetQuestion = false;
	
	/**
	 * Gate read by refreshFateView: until it is true, the result layout stays hidden and another
	 * check is posted.
	 */
	boolean resultReady = false;
	
	private PopupWindow popupWindow;
	
	private ImageView answerRecordView;
	private ImageView questionSettingView;
	String savedQuestionStr;	
	
	private final int STATE_IDLE = 0;
	private final int STATE_LOADING = 1;
	private final int STATE_DONE = 3;
	
	Account account;
	
	/**
	 * Starts true so the first onResume loads. onResume clears it, so returning from another
	 * screen does not reload unless the question-setting entry set it again.
	 */
	private boolean needsRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_find_fate);
		
	}
	
	private void logTodayFateUv(){
		OncePerDayToast.showOncePerDay("FindFateActivity", "uv_today_fate");
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		account = LingAiApplication.getAccount();
		titleBar.setRightText("", this);
		titleBar.setLeftBackImage(this);
		titleBar.setRightImage(R.drawable.icon_more, this);
		// The more icon is registered but kept hidden until refreshFateView finds the result
		// ready.
		titleBar.rightImageView.setVisibility(View.GONE);
		
		initPopupWindow();
		
		logTodayFateUv();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		findFateLayout = (RelativeLayout) findViewById(R.id.rl_find_fate);
		
		noFateLayout = (RelativeLayout) findViewById(R.id.rl_no_fate);
		
		zoomIcon = (ImageView) findViewById(R.id.iv_icon_zoom);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left_titlebar:
			finish();
			break;
		case R.id.iv_right_titlebar:
			showPopupWindow();
			break;
		case R.id.iv_answer_record:
			popupWindow.dismiss();
			titleBar.hideNewTip();
			startActivity(new Intent(FindFateActivity.this, AnswerRecordActivity.class));
			break;
		case R.id.iv_question_setting:
			// Both flags are reset before leaving. On return, onResume then shows the waiting
			// layout, replays the animation and requests again, and refreshFateView waits for a
			// new result.
			needsRefresh = true;
			resultReady = false;
			popupWindow.dismiss();
			if (isSetQuestion){
				Intent intent = new Intent(FindFateActivity.this, QuestionSettingActivity.class);
				intent.putExtra("isSet", true);
				intent.putExtra("savedQtStr", savedQuestionStr);
				startActivity(intent);
			}else{
				startActivity(new Intent(FindFateActivity.this, FateGuideActivity.class));
			}
			break;
		}
		
	}
	
	private void initZoomAnimator(){
		zoomAnimatorSet = new AnimatorSet();
		
		// Four 300 ms steps run in order. The icon moves from (0,0) down to (0,60dp), right to
		// (60dp,60dp), up to (60dp,0) and left back to (0,0), tracing a square that ends where it
		// began. The whole set lasts 1200 ms.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(zoomIcon, "translationY", new float[]{0,ScreenUtils.dpToPx(60)}).setDuration(300);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(zoomIcon, "translationX", new float[]{0,ScreenUtils.dpToPx(60)}).setDuration(300);
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(zoomIcon, "translationY", new float[]{ScreenUtils.dpToPx(60),0}).setDuration(300);
		ObjectAnimator animator4 = ObjectAnimator.ofFloat(zoomIcon, "translationX", new float[]{ScreenUtils.dpToPx(60),0}).setDuration(300);
		
		zoomAnimatorSet.playSequentially(animator1, animator2, animator3, animator4);
		zoomAnimatorSet.setInterpolator(new LinearInterpolator());
		zoomAnimatorSet.addListener(new ZoomAnimatorListener(this));
	}
	
	/**
	 * When ready, the animator is ended and set to null so the next refresh in onResume builds a
	 * new one. The new tip shows only if the stored value for the account id is exactly "new".
	 * When not ready, a ShowResultRunnable is posted on zoomIcon 1200 ms later, the same length as
	 * one animation cycle.
	 */
	final void refreshFateView(){
		if (resultReady){
			zoomAnimatorSet.end();
			zoomAnimatorSet = null;
			titleBar.rightImageView.setVisibility(View.VISIBLE);
			String stored = AccountPrefs.getStoredValue(account.getId()+"");
			if (stored!=null&&stored.equals("new")){
				titleBar.showNewTip();
			}else{
				titleBar.hideNewTip();
			}
			
			noFateLayout.setVisibility(View.VISIBLE);
			findFateLayout.setVisibility(View.GONE);
		}else{
			// result not there yet, check again later
			zoomIcon.postDelayed(new ShowResultRunnable(this), 1200);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		if (needsRefresh){
			noFateLayout.setVisibility(View.GONE);
			findFateLayout.setVisibility(View.VISIBLE);
			// The animator is null on the first resume and after refreshFateView has discarded it.
			if (zoomAnimatorSet==null){
				initZoomAnimator();
			}
			zoomAnimatorSet.setStartDelay(300);
			zoomAnimatorSet.start();
			
			FateTasks.requestQuery(uvCallback);
			FateTasks.requestFateFlag(statusCallback);
			
			// The flag is cleared after the requests are issued, so a later resume without a reset
			// leaves whichever layout is visible untouched.
			needsRefresh = false;
		}		
	}
	
	private void initPopupWindow() {
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.view_fate_popupwindows, null);
			answerRecordView = (ImageView) contentView.findViewById(R.id.iv_answer_record);
			questionSettingView = (ImageView) contentView.findViewById(R.id.iv_question_setting);
			answerRecordView.setOnClickListener(this);
			questionSettingView.setOnClickListener(this);
			// The popup has a fixed size of 110 x 95 dp. Being focusable and outside-touchable
			// with a background drawable lets a tap outside it dismiss it.
			popupWindow = new PopupWindow(contentView, ScreenUtils.dpToPx(110), ScreenUtils.dpToPx(95));
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_bg_more));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.fate_popup_style);
		}
	}
	
	private void showPopupWindow() {
		// The popup is anchored below the more icon and pulled up 16 dp from the anchor's bottom
		// edge.
		popupWindow.showAsDropDown(titleBar.rightImageView, 0, ScreenUtils.dpToPx(-16));
	}
	
	Handler handler = new FateHandler(this);	
	
	/**
	 * Created during field initialization, before onCreate runs, and passed to FateTasks in
	 * onResume.
	 */
	BaseHttpTask uvCallback =new FateDataCallback(this,this);	
	
	BaseHttpTask statusCallback = new FindFateCallback(this, this);
}
