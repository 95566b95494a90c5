/*
 * Builds a RelativeLayout with the title bar pinned to the top and the inflated content placed
 * below it, using the bar's id, for screens that cannot get the bar from a shared base.
 */
package com.zallarix.lingai.view.title;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.zallarix.lib.imageutil.ScreenMetrics;
import com.zallarix.lingai.R;

/**
 * Lays a title bar over a content layout, as TitleActivity does, for screens that extend another
 * base.
 */
public class TitleLayouts {

	public static View layoutTitleAndContent(Activity activity, TitleBar titleBar, int contentLayoutId) {
		RelativeLayout layout = new RelativeLayout(activity);
		// the height scales with the screen width, with the dimen as a floor, plus the translucent
		// status bar from API 19
		int titleHeight = Math.max(activity.getResources().getDisplayMetrics().widthPixels * 21 / 160,
				activity.getResources().getDimensionPixelOffset(R.dimen.title_bar_height));
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			titleHeight += ScreenMetrics.getStatusBarHeight();
		}
		LayoutParams topLp = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
		topLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(titleBar, topLp);

		LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Relies on the bar's id, which the TitleBar constructor sets when none is given.
		contentLp.addRule(RelativeLayout.BELOW, titleBar.getId());
		// Inflated with a null parent, so the layout_ attributes on the content's root are not
		// applied; contentLp fills the space below the bar instead.
		layout.addView(activity.getLayoutInflater().inflate(contentLayoutId, null), contentLp);
		return layout;
	}
}
