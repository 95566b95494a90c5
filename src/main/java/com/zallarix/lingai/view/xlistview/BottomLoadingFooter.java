/*
 * Footer row for a list that loads more items at the bottom. It inflates a layout holding a
 * progress bar and a hint text, and starts collapsed. hide collapses it to zero height and GONE,
 * show restores WRAP_CONTENT and VISIBLE, and setBottomMargin sets the gap below the content.
 * setState switches it between 0 idle, 1 ready to release, 2 loading and 3 no more data, and each
 * state decides which child views show and what text the hint carries.
 */
package com.zallarix.lingai.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;

/**
 * 加载更多的item项
 *
 */
public class BottomLoadingFooter extends LinearLayout {

	public BottomLoadingFooter(Context context) {
		super(context);
		init(context);
	}

	private final int triggerHeight = 180;

	private View footerView;// 底部的整体布局
	private View footerContent;// 底部的布局
	private View footerProgressBar;// 底部进度条
	private TextView footerHintText;
	/**
	 * Last state applied by setState. It starts at 0, so a first call of setState(0) changes
	 * nothing and leaves the initial pull text in place.
	 */
	private int state = 0;

	private String noMoreText;

	private void init(Context paramContext) {
		noMoreText = getResources().getString(R.string.pull_to_refresh_from_bottom_no_more_label);
		initView(paramContext);
	}

	private void initView(Context paramContext) {
		// footerView and footerContent point to the same inflated view, so hide, show and the
		// margin calls act on the whole inflated content.
		footerContent = LayoutInflater.from(paramContext).inflate(R.layout.view_refresh_bottom, null);
		footerView = footerContent;
		// The layout was inflated with no parent, so its params are set here before adding; hide,
		// show and the margin methods cast them to LinearLayout.LayoutParams.
		footerContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(footerContent);
		footerProgressBar = footerContent.findViewById(R.id.footer_progressbar);
		footerHintText = (TextView) footerContent.findViewById(R.id.footer_hint_text);
		footerProgressBar.setVisibility(View.GONE);
		footerHintText.setVisibility(View.GONE);
		footerHintText.setText(getResources().getText(R.string.pull_to_refresh_from_bottom_pull_label));
		// Runs last because it reads the layout params set just above; the footer stays collapsed
		// until show is called.
		hide();
	}

	/**
	 * 隐藏加载更多
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.footerView.getLayoutParams();
		// The params are only written back when the height is positive, which avoids a relayout
		// when already collapsed; the view is still set GONE on every call.
		if (lp.height > 0) {
			lp.height = 0;
			footerView.setLayoutParams(lp);
		}
		this.footerView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载更多
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.footerView.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		footerView.setLayoutParams(lp);
		this.footerView.setVisibility(View.VISIBLE);
	}

	public void hideContent() {
		this.footerView.setVisibility(View.GONE);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.footerView.getLayoutParams();
		return lp.bottomMargin;

	}

	/**
	 * 设置 底部的边界
	 *
	 * @param bottomMargin
	 */
	public void setBottomMargin(int bottomMargin) {
		// Negative margins are ignored and the previous margin stays, so the gap can never go
		// below zero.
		if (bottomMargin < 0){
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.footerView.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		this.footerView.setLayoutParams(lp);

	}

	/**
	 * 设置底部的文本描述
	 *
	 * @param text
	 */
	public void setHintText(String text) {
		this.footerHintText.setText(text);
	}

	/**
	 * 设置没有数据时的描述
	 *
	 * @param text
	 */
	public void setNoMoreText(String text) {
		// Only stored here; it takes effect the next time setState moves into state 3.
		noMoreText = text;
	}

	/**
	 * 设置当前的状态
	 *
	 * @param newState
	 */
	public void setState(int newState) {
		// Repeating the current state is a no-op, so the hint text is not reset on every move of a
		// pull.
		if (newState == state){
			return;
		}

		// State 2 (loading) shows spinner and hint, 1 shows only the hint, 0 hides both, 3 hides the
		// spinner here and shows the hint below.
		if (newState == 2) {
			this.footerProgressBar.setVisibility(View.VISIBLE);
			this.footerHintText.setVisibility(View.VISIBLE);
		} else if (newState == 1) {
			this.footerProgressBar.setVisibility(View.GONE);
			this.footerHintText.setVisibility(View.VISIBLE);
		} else {
			this.footerHintText.setVisibility(View.GONE);
			this.footerProgressBar.setVisibility(View.GONE);
		}

		// Visibility was settled above; this switch picks the hint text for the new state.
		switch (newState) {
			case 0:
				footerHintText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
				break;
			case 1:
				if (state != 1) {
					footerHintText.setText(R.string.pull_to_refresh_from_bottom_release_label);
				}
				break;
			case 2:
				footerHintText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
				break;
			case 3:
				// State 3 shows the "no more" text, so the hint is made visible again.
				footerHintText.setText(noMoreText);
				footerHintText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// Recorded after the texts are set, so the checks above compare against the previous
		// state.
		state = newState;
	}
}
