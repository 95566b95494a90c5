/*
 * A ViewPager that scales pages through a PageTransformer chosen by setTransitionEffect. It also
 * keeps a position-to-object map that callers fill with setObjectForPosition and read back with
 * getViewForPosition. initCurrentPage calls onPageScrolled at the current item so that the effect
 * is applied before the user scrolls.
 */
package com.zallarix.lingai.view.JazzyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager with a page transition effect; the adapter registers each page's view by position.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, ZoomIn, ZoomOut
	}

	/**
	 * Keyed by page position. Entries are only added or replaced, so a position keeps its last
	 * object until it is registered again.
	 */
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(final TransitionEffect effect) {
		// Standard passes a null transformer, so pages slide without scaling.
		setPageTransformer(false, effect == TransitionEffect.Standard ? null : new PageTransformer() {
			public void transformPage(View page, float position) {
				// The offset is clamped to 0..1: 0 for the centred page, 1 for a neighbour or
				// anything further away. For example, position -0.5 gives offset 0.5 and scale
				// 0.925 for ZoomIn or 1.075 for ZoomOut.
				float offset = Math.min(1, Math.abs(position));
				// ZoomIn: a page shrinks as it leaves the middle; ZoomOut: it grows
				float scale = effect == TransitionEffect.ZoomIn ? 1 - 0.15f * offset : 1 + 0.15f * offset;
				page.setScaleX(scale);
				page.setScaleY(scale);
			}
		});
	}

	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}

	public View getViewForPosition(int position) {
		Object object = objects.get(position);
		// An unregistered position, or an object that is not a View, gives null.
		return object instanceof View ? (View) object : null;
	}

	/** Applies the effect to the pages as they stand, before any scroll. */
	public void initCurrentPage() {
		// Offset 0 and 0 pixels describe the current page at rest.
		onPageScrolled(getCurrentItem(), 0f, 0);
	}

	public void onDataChanged() {
		// Alias of initCurrentPage.
		initCurrentPage();
	}
}
