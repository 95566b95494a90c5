/*
 * Helpers that hide and show the soft keyboard. Most use one InputMethodManager, fetched lazily
 * from the application context and then reused. hideSoftInput, hideKeyboardOf and showKeyboard
 * update softInputVisible; the other methods leave it unchanged.
 */
package com.zallarix.lingai.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zallarix.lingai.app.LingAiApplication;

public class KeyboardUtils {

	/**
	 * Records only what these helpers last requested, not whether the keyboard is actually
	 * visible.
	 */
	static boolean softInputVisible = false;

	static InputMethodManager inputMethodManager;

	public static InputMethodManager getInputMethodManager() {
		if (inputMethodManager == null) {
			inputMethodManager= (InputMethodManager) LingAiApplication.getInstance2()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		return inputMethodManager;
	}

	/**
	 * Uses the activity's own service rather than the cached one, and does not update
	 * softInputVisible.
	 */
	public static void hideSoftInputFromActivity(Activity activity, View view){
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftInput(View currentFocus) {

		getInputMethodManager().hideSoftInputFromWindow(currentFocus
				.getWindowToken(), 0);
		KeyboardUtils.softInputVisible = false;
	}

	/**
	 * Returns true only when the window's softInputMode equals SOFT_INPUT_STATE_UNSPECIFIED; the
	 * input method is not queried.
	 */
	public static boolean isSoftInputHidden(Activity activity) {

		int mode = activity.getWindow().getAttributes().softInputMode;
		return (mode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
	}

	public static void hideKeyboardOf(Activity context) {

		getInputMethodManager().hideSoftInputFromWindow(context.getWindow()
				.getDecorView().getWindowToken(), 0);

		KeyboardUtils.softInputVisible = false;
	}

	/** 强行显示小键盘 */
	public static void showKeyboard(View view) {
		// 强行显示小键盘
		getInputMethodManager().toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		getInputMethodManager().showSoftInput(view, 0);
		softInputVisible = true;

	}

}
