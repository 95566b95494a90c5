/*
 * Lazily builds drawables by slot index through the subclass's createDrawable and keeps them
 * behind soft references. The garbage collector may reclaim them, and get then rebuilds them on
 * the next request.
 */
package com.zallarix.lingai.view.gif;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class DrawableCache{
	public abstract Drawable createDrawable(int p);

	private int size = 0;
	private ArrayList cache = null;

	public DrawableCache(int size) {
		super();
		this.size = size;
		// Pre-filled with nulls so that the set call in put works for every index below size.
		this.cache = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			this.cache.add(null);
		}
	}

	private void put(int position, Drawable d) {
		SoftReference ref = new SoftReference(d);
		this.cache.set(position, ref);
	}

	public Drawable get(int position) {
		Drawable result = null;
		// Positions at or past size return null, and nothing is created for them.
		if (position >= size) {
			return null;
		}

		SoftReference r = (SoftReference) cache.get(position);
		if (r != null) {
			result = (Drawable) r.get();
			if (result != null)
				return result;
		}

		result = createDrawable(position);
		put(position, result);
		return result;
	}
}
