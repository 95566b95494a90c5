/*
 * Builds emoticon drawables on demand for one EmoticonGridAdapter page, sized to the adapter's
 * shared item size, inside a DrawableCache whose capacity the caller passes in.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.graphics.drawable.Drawable;

import com.zallarix.lingai.view.gif.DrawableCache;
import com.zallarix.lingai.view.gif.EmoticonDrawable;

class EmoticonDrawableFactory extends DrawableCache {
	@Override
	public Drawable createDrawable(int position) {
		// The position is relative to the page; the owner's page info maps it to an absolute image
		// resource id, or to a placeholder icon when it falls outside the page.
		EmoticonDrawable drawable = new EmoticonDrawable(this.owner.context, this.owner.pageInfo.getResId(position), EmoticonGridAdapter.itemSize);
		return drawable;
	}

	EmoticonGridAdapter owner;

	EmoticonDrawableFactory(EmoticonGridAdapter owner, int maxCache) {
		super(maxCache);
		this.owner = owner;
	}
}
