/*
 * Builds a two-part input box with a top view stacked above a bottom panel, both supplied by
 * subclass factory methods. It builds on ResizableLayout's keyboard detection. When the keyboard
 * appears, the panel is resized to the keyboard height and made visible behind it, so hiding the
 * keyboard leaves the panel in the same place and onBottomViewShown then fires. updateBottomView
 * and toggleBottomView move between states by hiding the keyboard or the panel. The minimum panel
 * height also seeds the largest keyboard height that ResizableLayout tracks.
 */
package com.zallarix.lingai.view.inputbox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;

public abstract class InputBoxBase extends ResizableLayout {
	public InputBoxBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The ids are static and shared by all instances. setupViews needs them set first, because
		// the top view's rule refers to the bottom id.
		topViewId = R.id.top_view_input_box;
		bottomViewId = R.id.bottom_view_input_box;
		
		inputMethodManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The factory methods run from this constructor, before any subclass field initializers
		// have run.
		setupViews(context);
	}

	protected View topView;
	public View bottomView;
	protected int bottomViewMinHeight;
	public InputMethodManager inputMethodManager = null;

	protected static int topViewId;
	protected static int bottomViewId;

	protected void setupViews(Context context) {
		topView = createTopView(context);
		topView.setId(topViewId);
		RelativeLayout.LayoutParams p = 
				(RelativeLayout.LayoutParams) topView.getLayoutParams();
		if(p == null){
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			topView.setLayoutParams(p);
		}
		// alignWithParent lets the top view fall back to the parent's bottom when the bottom view
		// is GONE.
		p.addRule(RelativeLayout.ABOVE, bottomViewId);
		p.alignWithParent = true;
		topView.setBackgroundColor(Color.WHITE);

		bottomView = createBottomView(context);
		bottomView.setId(bottomViewId);
		p = 
				(RelativeLayout.LayoutParams) bottomView.getLayoutParams();
		if(p == null){
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bottomView.setLayoutParams(p);
		}
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The top view is added last, so it is drawn above the bottom view where they overlap.
		addView(bottomView);
		addView(topView);
	}

	abstract protected View createTopView(Context context);
	abstract protected View createBottomView(Context context);
	
	public void hideBottomView() {
		// The keyboard is dismissed before the panel hide is posted.
		inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		bottomView.post(new HideBottomTask(this));
		LogHelper.info("hideBottomView", "currentPos");
	}

	protected void onBottomViewShown(){
		
	}
	
	protected void onAfterShow() {
		
	}
	
	public void onKeyboardShown(int h) {
		if (bottomView != null) {
			// Posted with no delay, so the height change happens after the current layout pass
			// that reported the keyboard.
			postDelayed(new SetBottomHeightTask(this, h), 0);
		}
		
		super.onKeyboardShown(h);
		onAfterShow();
	}
	
	/**
	 * Reached when ResizableLayout sees the full height again. If the panel stayed visible behind
	 * the keyboard, it is now uncovered.
	 */
	protected void onKeyboardHidden(int h){
		super.onKeyboardHidden(h);
		if(bottomView.getVisibility() == View.VISIBLE)
			onBottomViewShown();
	}
	
	public View getBottomView() {
		return bottomView;
	}

	public int getBottomViewMinHeight() {
		return bottomViewMinHeight;
	}

	public View getTopView() {
		return topView;
	}

	public void updateBottomView() {
		// Only grows the panel to the minimum; a taller panel, such as one sized to the keyboard,
		// keeps its height.
		if(bottomView.getHeight() < bottomViewMinHeight){
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) bottomView
			.getLayoutParams();
			p.height = bottomViewMinHeight;
			bottomView.setLayoutParams(p);
		}
		// With the keyboard up, the panel is already visible behind it, so dismissing the keyboard
		// is enough and onKeyboardHidden will report it shown.
		if (keyboardShown) {
			inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}else{
			bottomView.setVisibility(VISIBLE);
			onBottomViewShown();
		}
	}

	/**
	 * Returns true when it hid something. With neither the keyboard nor the panel showing, it does
	 * nothing and returns false.
	 */
	public boolean toggleBottomView() {
		boolean ret = false;
		if (keyboardShown) {
			//当软件盘是弹出状态时，关闭软件盘
			inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
			ret = true;
		}else if(bottomView.getVisibility() == View.VISIBLE){
			//bottomView可见时并且键盘不可见时，设置bottomView为View.GONE
			hideBottomView();
			ret = true;
		}
		return ret;
	}

	/**
	 * Only replaces the reference; the new view gets no id, layout rules or parent here.
	 */
	public void setBottomView(View bottomView) {
		this.bottomView = bottomView;
	}

	public void setBottomViewMinHeight(int bottomViewMinHeight) {
		this.bottomViewMinHeight = bottomViewMinHeight;
		// Seeds maxKeyboardHeight, which onMeasure only ever raises.
		this.maxKeyboardHeight = bottomViewMinHeight;
		LogHelper.info("setBottomViewMinHeight", "bottomViewMinHeight= "+bottomViewMinHeight);
	}

	public void setTopView(View topView) {
		this.topView = topView;
	}
}
