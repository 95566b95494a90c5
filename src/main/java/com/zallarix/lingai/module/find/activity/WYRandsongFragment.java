/*
 * Shows a song's title, singer and words in one scrollable text view. initData clears the view,
 * opens a loading dialog and sends a request through FindTaskLauncher.publishMood with the
 * account's token and songCallback. showSong then rebuilds the text from model and copies the
 * title into the static currentTitle. onDestroy dismisses the loading dialog.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseFragment;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.find.model.WYRandsongModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

public class WYRandsongFragment extends BaseFragment {

	TextView musicText;
	WYRandsongModel model;
	public static String currentTitle; // 当前随机歌的歌名
	Dialog loadingDialog;
	/**
	 * Built when the field is initialized, with this fragment passed twice, so it already exists
	 * when initData sends the request.
	 */
	BaseHttpTask songCallback = new RandomSongCallback(this, this);
	
	@Override
	public void initData() {
		super.initData();
		musicText.setText("");
		// Scrolls back to the top so a new song does not open at the previous scroll offset.
		musicText.scrollTo(0, 0); //重置滚动
		loadingDialog = DialogUtils.showLoadingDialog((Context) this.getActivity(), (String) null);
		//获取随机歌
		FindTaskLauncher.publishMood(LingAiApplication.getAccount().getWytoken(),
				 songCallback);
	}
	
	// 显示歌词
	final void showSong() {
		// Replacing the text with a newline drops any earlier song and leaves a blank first line.
		musicText.setText("\n");
		SpannableString titleString = new SpannableString(model.title);
		// Only the title is colored, over the range 0 to its length. model and model.title must be
		// non-null here, or length() throws.
		titleString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, model.title.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		musicText.append(titleString);
		musicText.append("\n");
		// A null or empty singer is skipped. The newline after it is still appended, so the words
		// always begin on the same line.
		if(model.singer != null && !model.singer.equals("")) {
			musicText.append(model.singer);
		}
		musicText.append("\n");
		musicText.append(model.words);
		// Static, so the title stays readable from other classes after this fragment is gone.
		currentTitle = model.title;
	}
	

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		musicText = (TextView) rootView.findViewById(R.id.music_tv);
		// Lets the text view scroll long words by itself, without a surrounding ScrollView.
		musicText.setMovementMethod(ScrollingMovementMethod.getInstance()); 
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = mInflater.inflate(R.layout.weiyu_taping_tyrant_view, container, false);
		return mView;
	}
	
	@Override
	public void onDestroy() {
		DialogUtils.dismissDialog(loadingDialog);
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
