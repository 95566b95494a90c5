/*
 * Text colour that returns skinColor for any state set containing selected or pressed, and
 * normalColor otherwise. applySkin replaces skinColor with the skin's themeColor, and a null skin
 * keeps the current one.
 */
package com.zallarix.lingai.view.skin;

import android.content.res.ColorStateList;

/**
 * A text colour: the normal colour, and the skin's colour when selected or pressed.
 */
public class SkinColorStateList extends ColorStateList {

	private final int normalColor;
	private int skinColor;

	private SkinColorStateList(int normalColor) {
		// The parent gets a single entry, the empty state set that matches everything, with
		// normalColor; the lookup in getColorForState below does not use it.
		super(new int[][] { new int[0] }, new int[] { normalColor });
		this.normalColor = normalColor;
		this.skinColor = normalColor;
	}

	public static SkinColorStateList create(int normalColor) {
		return new SkinColorStateList(normalColor);
	}

	public void applySkin(Skin skin) {
		if (skin != null) {
			skinColor = skin.themeColor;
		}
	}

	@Override
	public boolean isStateful() {
		// Reported as stateful so that views query the colour again when their state changes, even
		// though the parent holds only one state.
		return true;
	}

	@Override
	public int getColorForState(int[] stateSet, int defaultColor) {
		if (stateSet != null) {
			for (int state : stateSet) {
				if (state == android.R.attr.state_selected || state == android.R.attr.state_pressed) {
					return skinColor;
				}
			}
		}
		return normalColor;
	}
}
