/*
 * Builds a title bar above inflated content in a fragment and shows an alert banner under the bar.
 * createView makes the title bar, and buildLayout returns the combined RelativeLayout. The bar
 * height is the screen width times 21 over 160, with title_bar_height as a minimum, plus the
 * status bar height on API 19+. initView refreshes the cached screen size and applies the account
 * skin. The banner is created on the first showAlert and needs the layout from buildLayout to
 * exist.
 */
package com.zallarix.lingai.base;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zallarix.lib.imageutil.ScreenMetrics;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.Dimens.ScreenUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.title.TitleBar;

/**
 * 标题Fragment
 */
public class TitleFragment extends BaseFragment {
	protected RelativeLayout contentLayout;
	public TitleBar titleBar;
	protected FragmentAlertBanner alertBanner;
    private int cachedScreenWidth;
    private int cachedScreenHeight;
	
	/**
	 * containerId is a layout resource to inflate, not a view id.
	 */
	public View createView(LayoutInflater inflater,int containerId) {
		TitleBar titleBar = new TitleBar(getActivity());
		return buildLayout(inflater,titleBar, containerId);
	}
	protected View buildLayout(LayoutInflater inflater,TitleBar titleBar, int containerId) {
		contentLayout = new RelativeLayout(getActivity());
		this.titleBar = titleBar;
		// For example, a 720-pixel-wide screen gives 720 * 21 / 160 = 94 before the minimum and
		// the status bar height are applied.
		int actualTitleHeight = getScreenWidth() * 21 / 160;
		Resources resources = getResources();
		int titleHeight = resources
				.getDimensionPixelOffset(R.dimen.title_bar_height);
		
		if (actualTitleHeight <= titleHeight) {
			actualTitleHeight = titleHeight;
		}
		int statusBarHeight = 0;
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			statusBarHeight = ScreenMetrics.getStatusBarHeight();
		}
		actualTitleHeight = actualTitleHeight + statusBarHeight;
		RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, actualTitleHeight);
		topLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(titleBar, topLp);

		// Inflated with no parent, so the match-parent params below replace the XML root's layout
		// params.
		View rawContent = inflater.inflate(containerId, null);
		RelativeLayout.LayoutParams rawContentLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rawContentLp.addRule(RelativeLayout.BELOW, titleBar.getId());

		contentLayout.addView(rawContent, rawContentLp);
		return contentLayout;
	}
	
	public void showAlert(int iconId, String message) {
		// Messages are not filtered here, so null or empty text is shown as is.
		if (alertBanner == null) {
			alertBanner = new FragmentAlertBanner(R.layout.alert_activity);
		}
		alertBanner.show(iconId, message);
	}
	
	
	@Override
	protected void initView(View contentView) {
        // Set before super.initView so any getScreenWidth call made from within it returns the
        // cached value.
        cachedScreenWidth = (int) ScreenUtils.getScreenWidth();
        cachedScreenHeight = (int) ScreenUtils.getScreenHeight();
		super.initView(contentView);
		Account account = LingAiApplication.getAccount();
		if (account != null){
			Skin skin = account.getSkin();
			// This null check is what allows applySkin to assume a non-null skin.
			if (skin != null) {
				applySkin(skin);
			}
		}
	}
	public void applySkin(Skin skin) {
		// Expects a non-null skin and a title bar already built by buildLayout.
		titleBar.setBackgroundColor(skin.backgroundColor);
	}

    public void showTip(String message) {
        showAlert(R.drawable.icon_tip_alert, message);
    }
    /**
     * 获取屏幕宽度信息
     */
    public int getScreenWidth() {
        // Zero means the width has not been measured yet, for example when buildLayout runs before
        // initView.
        if (cachedScreenWidth > 0)
            return cachedScreenWidth;
        cachedScreenWidth = (int) ScreenUtils.getScreenWidth();
        return cachedScreenWidth;
    }
	/**
	 * A banner placed below the title bar inside contentLayout; only the out animation has a
	 * listener, and hideRunnable is posted to end the display.
	 */
	class FragmentAlertBanner {
		public View view;
		public ImageView icon;
		public TextView message;
		private Animation inAnim;
		Animation outAnim;

		Runnable hideRunnable = new TitleFragmentShowRunnable(this);
		Animation.AnimationListener hideAnimListener = new TitleFragmentHideListener(this);

		public FragmentAlertBanner(int layoutId) {
			view = getActivity().getLayoutInflater().inflate(layoutId, null);
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, titleBar.getId());

			view.setVisibility(View.GONE);

			contentLayout.addView(view, lp);
			icon = (ImageView) view.findViewById(R.id.iv_warning);
			message = (TextView) view.findViewById(R.id.tv_msg);
			inAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.drop_in);
			outAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.rise_out);
			outAnim.setAnimationListener(hideAnimListener);
		}

		public void scheduleHide() {
			// Posts hideRunnable after 5000 milliseconds, longer than the 3000 used by the
			// activity banner.
			view.postDelayed(hideRunnable, 5000);
		}

		/**
		 * Each call sets the icon and text, makes the view visible, replays the drop-in animation
		 * and posts hideRunnable again.
		 */
		public void show(int iconId, String msg) {
			icon.setImageResource(iconId);
			message.setText(msg);
			view.setVisibility(View.VISIBLE);
			view.startAnimation(inAnim);
			scheduleHide();
		}

	}
}
