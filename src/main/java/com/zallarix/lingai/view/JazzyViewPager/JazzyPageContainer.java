/*
 * Adds no behaviour to FrameLayout; the separate type only marks a page's frame by its class.
 */
package com.zallarix.lingai.view.JazzyViewPager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A page's frame inside a JazzyViewPager; its first child is the adapter's page.
 */
public class JazzyPageContainer extends FrameLayout {

	public JazzyPageContainer(Context context) {
		super(context);
	}
}
