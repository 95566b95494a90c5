/*
 * Builds a title bar by inflating one layout into this RelativeLayout and caching its title text,
 * left back area, and right image and text buttons. Both constructors run initView, so every
 * cached child exists before any setter is called. The setters then only change text, images,
 * visibility and listeners on those children.
 */
package com.zallarix.lib.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.b.AppResources;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;

public class BaseTitlebarView extends RelativeLayout {

	private TextView titleText;

	private TextView backText;

	private TextView rightTextBtn;

	public ImageView rightBtn;

	private View leftView;

	private View rightView;

	public BaseTitlebarView(Context context) {
		super(context);
		initView();
	}

	public BaseTitlebarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// With a null parent, the layout_* attributes on the root of the inflated XML are not
		// applied, so addView below gives the bar this RelativeLayout's default wrap-content
		// layout params.
		RelativeLayout titleView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				AppResources.LayoutResources.public_title_view, null);
		// Keeps the bar at least as wide as the screen, even though it is added with wrap-content
		// params.
		titleView.setMinimumWidth(DimensionUtils.getScreenWidth());
		titleText = (TextView) titleView.findViewById(AppResources.IdResources.title_tv);
		// The cast requires back_ll to be a LinearLayout in the inflated layout, or this throws
		// ClassCastException. The same holds for right_fl below.
		leftView = (LinearLayout) titleView.findViewById(AppResources.IdResources.back_ll);
		backText = (TextView) titleView.findViewById(AppResources.IdResources.back_tv);

		rightView = (LinearLayout) titleView.findViewById(AppResources.IdResources.right_fl);
		rightBtn = (ImageView) titleView.findViewById(AppResources.IdResources.right_iv);
		rightTextBtn = (TextView) titleView.findViewById(AppResources.IdResources.right_tv);
		addView(titleView);
	}

	public View getLeftView() {
		return leftView;
	}

	public ImageView getRightBtn() {
		return rightBtn;
	}

	public String getRightBtnTxt() {
		return rightTextBtn.getText().toString();
	}

	public TextView getRightTextBnt() {
		return rightTextBtn;
	}

	/**
	 * The left area is made visible here, so giving it a listener is enough to show the back
	 * button.
	 */
	public void setLeftButtonClickListener(OnClickListener l) {
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(l);
	}

	public void setRightBtnTextColor(int color) {
		try {
			// The int is first tried as a color resource id. If that lookup throws, it is used
			// unchanged as an ARGB value, so both color resource ids and literal colors such as
			// 0xFFFF0000 work.
			color = getContext().getResources().getColor(color);
		} catch (Exception e) {
		}
		rightTextBtn.setTextColor(color);
	}

	/**
	 * 设置右侧按键文本的可见性
	 */
	public void setRightBtnTextShow(int arg) {
		rightTextBtn.setVisibility(arg);
	}

	public void setRightBtnTxt(String value) {
		rightTextBtn.setText(value);
		rightTextBtn.setVisibility(View.VISIBLE);
	}

	public void setRightButtonClickListener(OnClickListener l) {
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(l);
	}

	public void setRightButtonLongClickListener(OnLongClickListener l) {
		rightBtn.setOnLongClickListener(l);
	}

	public void setRightImage(int resId) {
		rightBtn.setImageResource(resId);
	}

	public void setRightImageShow(int arg) {
		rightBtn.setVisibility(arg);
	}

	public void setRightImageVisiable(int vis) {
		rightBtn.setVisibility(vis);
	}

	public void setRightSendButtonImage(int resId) {
		// This sets the background of the text button, not the image button.
		rightTextBtn.setBackgroundResource(resId);
	}

	public void setRightTextButtonClickListener(OnClickListener onClickListener) {
		// The listener is attached only when text is already set, so call setRightBtnTxt first.
		// With empty text the view is hidden and the listener is dropped.
		if (TextUtils.isEmpty(rightTextBtn.getText().toString()))
			rightTextBtn.setVisibility(View.GONE);
		else {
			rightTextBtn.setVisibility(View.VISIBLE);
			rightTextBtn.setClickable(true);
			rightTextBtn.setOnClickListener(onClickListener);
		}

	}

	public void setRightViewVisible(int value) {
		rightView.setVisibility(value);
	}

	public void setTitle(int resid) {
		// Resolves the string resource and delegates to the CharSequence overload.
		setTitle(getContext().getResources().getString(resid));
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}
}
