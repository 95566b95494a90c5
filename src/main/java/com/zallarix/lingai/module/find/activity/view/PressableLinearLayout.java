/*
 * A LinearLayout that pushes its own pressed-or-selected state down to its child views whenever
 * its drawable state refreshes.
 */
package com.zallarix.lingai.module.find.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zallarix.lingai.view.PressStateHelper;

public class PressableLinearLayout extends LinearLayout {

	public PressableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		// Non-short-circuit OR of the two flags; either one alone marks the children pressed.
		PressStateHelper.setPressedRecursive(true, this, isPressed() | isSelected());
	}
}
