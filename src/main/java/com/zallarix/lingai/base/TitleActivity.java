/*
 * Wraps an activity's content under a title bar and shows a sliding alert banner below that bar.
 * setContentLayout or setTitledContent builds a RelativeLayout with the title bar on top. The bar
 * is sized from the screen width, plus the status bar height on API 19+, where onCreate makes the
 * status bar translucent. The banner is created on the first non-empty showAlert and attached to
 * that layout, so the content must be set first. findViews tints the title bar from the current
 * account's skin when an account exists.
 */
package com.zallarix.lingai.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zallarix.lib.imageutil.ScreenMetrics;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.KeyboardHeightHelper;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.title.TitleBar;

/**
 *	@description : 标题栏
 */
public class TitleActivity extends BaseActivity {
	/**
	 * Root built by layoutTitleAndContent; it holds the title bar, the content and, later, the
	 * alert banner.
	 */
	protected RelativeLayout contentLayout;
	public TitleBar titleBar;
	/**
	 * Null until the first non-empty alert, then reused for every later alert.
	 */
	protected AlertBanner alertBanner;
	
	public void showAlert(int iconId, String message) {
		// Null or empty messages are dropped without creating the banner.
		if(!TextUtils.isEmpty(message)){
			if(alertBanner == null){
				alertBanner = new AlertBanner(R.layout.alert_activity);
			}			
			alertBanner.show(iconId, message);
		}

	}

	public void showAlert(int iconId, String message, int colorId) {
		if(!TextUtils.isEmpty(message)){
			if(alertBanner == null){
				alertBanner = new AlertBanner(R.layout.alert_activity);
			}			
			// colorId goes to setBackgroundColor, so it must be a packed color value, not a
			// resource id.
			alertBanner.showWithColor(iconId, message,colorId);
		}

	}
	
	
	protected void setTitledContent(View rawContent) {
		layoutTitleAndContent(new TitleBar(this), rawContent);
	}
	/**
	 * Set only by initStatusBarTint on API 19 and above, and null otherwise.
	 */
	protected KeyboardHeightHelper statusBarTint;
    public void setKeyboardListener(KeyboardHeightHelper.OnKeyboardChangeListener listener){
        // Until initStatusBarTint has run, or on older APIs, the listener is not registered.
        if(statusBarTint != null){
            statusBarTint.setKeyboardListener(listener);
        }
    }
	public void applySkin(Skin skin) {
		// A null skin leaves the title bar color unchanged; titleBar must already be set.
		if (skin != null) {
			titleBar.setBackgroundColor(skin.backgroundColor);

		}
	}

	protected void layoutTitleAndContent(TitleBar titleBar, View rawContent) {
		this.titleBar = titleBar;
		contentLayout = new RelativeLayout(this);
		// The title height scales with the screen width: a 1080-pixel-wide screen gives 1080 * 21
		// / 160 = 141 after integer division.
		int actualTitleHeight = getScreenWidth() * 21 / 160;
		Resources resources = this.getResources();
		int titleHeight = resources
				.getDimensionPixelOffset(R.dimen.title_bar_height);
		
		// The title_bar_height dimension acts as a minimum, so narrow screens never get a shorter
		// bar than that.
		if (actualTitleHeight <= titleHeight) {
			actualTitleHeight = titleHeight;
		}
		int statusBarHeight = 0;
		// From API 19 the window has a translucent status bar, so the title bar is drawn beneath
		// it and grows by its height; for example, 141 plus a 63-pixel status bar gives 204.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			statusBarHeight = ScreenMetrics.getStatusBarHeight();
		}
		actualTitleHeight = actualTitleHeight + statusBarHeight;
		RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, actualTitleHeight);
		topLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(titleBar, topLp);

		RelativeLayout.LayoutParams rawContentLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The content is anchored under the title bar through the bar's view id.
		rawContentLp.addRule(RelativeLayout.BELOW, titleBar.getId());

		contentLayout.addView(rawContent, rawContentLp);
		// Replaces any earlier content view with the combined layout.
		setContentView(contentLayout);
		
	}
	
	public void showTip(String msg){
		showAlert(R.drawable.icon_tip_alert, msg);
	}

	protected void setContentLayout(int rawContentId) {
		// Inflated with no parent, so the XML root's layout params are not applied;
		// layoutTitleAndContent gives the view match-parent params instead.
		setTitledContent(getLayoutInflater().inflate(rawContentId, null));
	}

	@Override
	protected void findViews() {
		super.findViews();
		// With no account there is no skin, and the title bar keeps its default color.
		Account account = LingAiApplication.getAccount();
		if (account != null){
			Skin skin = account.getSkin();
			applySkin(skin);
		}
	}
	
	public void initStatusBarTint(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarTint = KeyboardHeightHelper.attach(this);
	    }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			// Goes with the status bar height that layoutTitleAndContent adds to the title bar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}		
	}

	/**
	 * A banner view inserted under the title bar that stays hidden until shown, drops in, and has
	 * hideRunnable posted after a delay; contentLayout and titleBar must already be set when it is
	 * constructed.
	 */
	public class AlertBanner {
		public View view;
		public ImageView icon;
		public TextView message;
		private Animation dropInAnim;
		Animation riseOutAnim;
		
		/**
		 * show and showWithColor branch on this flag: when false they start the drop-in animation,
		 * and when true they only refresh the text and restart the timer.
		 */
		volatile boolean shown;

		Runnable hideRunnable = new TitleActivityShowRunnable(this);

		Animation.AnimationListener inAnimListener = new TitleActivityInAnimListener(this);
		Animation.AnimationListener outAnimListener = new TitleActivityHideListener(this);

		public AlertBanner(int layoutId) {
			view = getLayoutInflater().inflate(layoutId, null);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, titleBar.getId());

			// Starts as GONE so it takes no space until an alert is shown.
			view.setVisibility(View.GONE);

			contentLayout.addView(view, lp);

			icon = (ImageView) view.findViewById(R.id.iv_warning);
			message = (TextView) view.findViewById(R.id.tv_msg);

			dropInAnim = AnimationUtils.loadAnimation(TitleActivity.this,
					R.anim.drop_in);
			riseOutAnim = AnimationUtils.loadAnimation(TitleActivity.this,
					R.anim.rise_out);

			// Each animation carries the listener created above for this banner instance.
			dropInAnim.setAnimationListener(inAnimListener);
			riseOutAnim.setAnimationListener(outAnimListener);

			shown = false;
		}

		public void scheduleHide() {
			// Posts hideRunnable on the banner view after 3000 milliseconds.
			view.postDelayed(hideRunnable, 3000);
		}

		public void show(int iconId, String msg) {
			if (!shown) {
				icon.setImageResource(iconId);
				message.setText(msg);
				view.setVisibility(View.VISIBLE);
				view.startAnimation(dropInAnim);
				scheduleHide();
			} else {

				message.setText(msg);
				// The pending runnable is removed first so the 3-second count restarts, keeping
				// the banner up for 3 seconds after the last alert; the icon is not updated on
				// this path.
				view.removeCallbacks(hideRunnable);
				scheduleHide();
			}
		}
		
		public void showWithColor(int iconId, String msg, int colorId) {
			if (!shown) {
				view.setBackgroundColor(colorId);
				icon.setImageResource(iconId);
				message.setText(msg);
				// The white text and the background color stay set on the view, so later plain
				// show calls keep them.
				message.setTextColor(Color.parseColor("#ffffff"));
				view.setVisibility(View.VISIBLE);
				view.startAnimation(dropInAnim);
				scheduleHide();
			} else {

				message.setText(msg);
				view.removeCallbacks(hideRunnable);
				scheduleHide();
			}
		}
	}
}
