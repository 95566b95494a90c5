/*
 * Icon pair in which the selected picture serves both the selected and the pressed state and is
 * tinted with the skin's themeColor through a colour filter, while the normal picture is drawn as
 * it is. create builds the pair and applies the skin once, and applySkin can tint it again later.
 */
package com.zallarix.lingai.view.skin;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * An icon whose selected state is drawn in the skin's colour.
 */
public class SkinDrawable extends StateListDrawable {

	private final Drawable selected;

	private SkinDrawable(Drawable normal, Drawable selected) {
		this.selected = selected;
		addState(new int[] { android.R.attr.state_selected }, selected);
		addState(new int[] { android.R.attr.state_pressed }, selected);
		// Added last because a StateListDrawable takes the first matching entry, and the empty set
		// matches every state.
		addState(new int[0], normal);
	}

	public static SkinDrawable create(Resources resources, int iconRes, int selectedIconRes, Skin skin) {
		SkinDrawable drawable = new SkinDrawable(resources.getDrawable(iconRes),
				resources.getDrawable(selectedIconRes).mutate());
		drawable.applySkin(skin);
		return drawable;
	}

	public void applySkin(Skin skin) {
		if (skin != null) {
			selected.setColorFilter(skin.themeColor, PorterDuff.Mode.SRC_IN);
			invalidateSelf();
		}
	}
}
