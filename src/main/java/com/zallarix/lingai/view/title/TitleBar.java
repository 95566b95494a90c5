/*
 * Title bar built from view_title_bar. The constructor inflates that layout into this view, looks
 * up the left image and text, the title, the right image and text and the new-item mark, and gives
 * the bar the my_titlebar id when none was set. The setters show a control on either side with its
 * listener; on the left the image and the text hide each other, while on the right they do not.
 * Many methods are other names that forward to one setter, and several public fields refer to the
 * same view, so callers can use either name.
 */
package com.zallarix.lingai.view.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.view.skin.Skin;

/**
 * 标题栏: a back arrow or a text on the left, the title in the middle, a text and an image on the
 * right. Its views carry the ids that the screens' onClick switches name (iv_left_titlebar,
 * tv_left_titlebar, tv_right_titlebar, iv_right_titlebar). rightView (and its other names) is the
 * right control that was set last.
 */
public class TitleBar extends RelativeLayout {

	public ImageView leftImage;
	public TextView leftText;
	public TextView titleText;
	public View titleView;
	/**
	 * rightImage, rightImageView and moreButton are assigned the same view in the constructor.
	 */
	public ImageView rightImage;
	public ImageView rightImageView;
	public ImageView moreButton;
	/**
	 * rightText and rightTextView are assigned the same view.
	 */
	public TextView rightText;
	public TextView rightTextView;
	/**
	 * rightView, rightButton, submitButton and actionButton are always reassigned together by
	 * useRight.
	 */
	public View rightView;
	public View rightButton;
	public View submitButton;
	public View actionButton;
	private ImageView newTip;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An id given in XML is kept; the fallback id is what TitleLayouts uses to place content
		// BELOW the bar.
		if (getId() == NO_ID) {
			setId(R.id.my_titlebar);
		}
		LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
		leftImage = (ImageView) findViewById(R.id.iv_left_titlebar);
		leftText = (TextView) findViewById(R.id.tv_left_titlebar);
		titleView = titleText = (TextView) findViewById(R.id.tv_title_titlebar);
		moreButton = rightImageView = rightImage = (ImageView) findViewById(R.id.iv_right_titlebar);
		rightTextView = rightText = (TextView) findViewById(R.id.tv_right_titlebar);
		newTip = (ImageView) findViewById(R.id.iv_new_titlebar);
		// The right text counts as the right control until setRightImage replaces it.
		useRight(rightText);
	}

	private void useRight(View view) {
		// Only records which view counts as the right control; visibility is left to the caller.
		rightView = rightButton = submitButton = actionButton = view;
	}

	private static void show(View view, OnClickListener listener) {
		// The view is made visible even when the listener is null.
		view.setVisibility(VISIBLE);
		view.setOnClickListener(listener);
	}

	public void setSkin(Skin skin) {
		if (skin != null) {
			// A null skin leaves the background unchanged.
			setBackgroundColor(skin.backgroundColor);
		}
	}

	// the title
	public void setTitle(String title, OnClickListener listener) {
		titleText.setText(title);
		titleText.setOnClickListener(listener);
	}

	public void setTitleText(String title, OnClickListener listener) { setTitle(title, listener); }
	public void setCenterText(String title, OnClickListener listener) { setTitle(title, listener); }

	public void setTitleAndBack(String title, OnClickListener listener) {
		setTitle(title, listener);
		// The same listener goes to the title and to the back image, so a handler that needs to
		// tell them apart has to check the view id.
		setLeftBackImage(listener);
	}

	public void setCenterView(View view) {
		titleText.setVisibility(GONE);
		// A view that already has a parent, or the bar itself, is not added, but the title is
		// hidden either way; an added view is centred and takes the full bar height.
		if (view != this && view.getParent() == null) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.addRule(CENTER_IN_PARENT);
			addView(view, lp);
		}
	}

	// the left side
	public void setLeftBackImage(OnClickListener listener) {
		// Hides the text so that only the image shows on the left.
		leftText.setVisibility(GONE);
		show(leftImage, listener);
	}

	public void setLeftImage(int resId, OnClickListener listener) {
		// Replaces the back arrow's picture and then shows it with the given listener.
		leftImage.setImageResource(resId);
		setLeftBackImage(listener);
	}

	public void setLeftText(String text, OnClickListener listener) {
		// The reverse of setLeftBackImage: the image is hidden and the text is shown.
		leftImage.setVisibility(GONE);
		leftText.setText(text);
		show(leftText, listener);
	}

	/** The back arrow, which finishes the screen. */
	public void showBackButton() {
		setLeftBackImage(new OnClickListener() {
			public void onClick(View v) {
				// Outside an Activity context the arrow is still shown but does nothing when
				// tapped.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	/**
	 * Each of these names only shows the back arrow that finishes the screen.
	 */
	public void showDefaultBack() { showBackButton(); }
	public void showLeftBack() { showBackButton(); }
	public void setDefaultLeft() { showBackButton(); }
	public void setDefaultLeftBack() { showBackButton(); }
	public void show() { showBackButton(); }
	public void reset() { showBackButton(); }
	public void resetBar() { showBackButton(); }
	public void setup() { showBackButton(); }
	public void init() { showBackButton(); }
	public void initStyle() { showBackButton(); }
	public void applyStyle() { showBackButton(); }
	public void applyDefaultStyle() { showBackButton(); }
	public void refreshStyle() { showBackButton(); }

	public void hideLeftButton() {
		leftImage.setVisibility(GONE);
		leftText.setVisibility(GONE);
	}

	// the right side
	public void setRightText(String text, OnClickListener listener) {
		rightText.setText(text);
		// Unlike the left side, setting the text here does not hide the right image.
		show(rightText, listener);
		useRight(rightText);
	}

	public void addTextAction(String text, OnClickListener listener) { setRightText(text, listener); }

	public void showRightText() {
		// Changes visibility only; the text and listener stay as they were.
		rightText.setVisibility(VISIBLE);
	}

	public void resetRightButton() {
		// Also enables the right text again, besides showing it.
		rightText.setEnabled(true);
		showRightText();
	}

	public void setRightImage(int resId, OnClickListener listener) {
		// rightView and its other names then point at the image instead of the text.
		rightImage.setImageResource(resId);
		show(rightImage, listener);
		useRight(rightImage);
	}

	public void setRightButton(int resId, OnClickListener listener) { setRightImage(resId, listener); }
	public void setRightIcon(int resId, OnClickListener listener) { setRightImage(resId, listener); }
	public void addImageAction(int resId, OnClickListener listener) { setRightImage(resId, listener); }

	// the new-item mark on the right image
	public void showNewSign() {
		// The mark's visibility does not depend on the right image's.
		newTip.setVisibility(VISIBLE);
	}

	public void hideNewSign() {
		newTip.setVisibility(GONE);
	}

	public void showNewTip() { showNewSign(); }
	public void hideNewTip() { hideNewSign(); }

	public void refreshLayout() {
		requestLayout();
	}
}
