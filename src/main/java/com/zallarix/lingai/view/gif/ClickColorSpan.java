/*
 * A text color span that also paints a background color behind its text and passes clicks from the
 * touch handler to an optional listener.
 */
package com.zallarix.lingai.view.gif;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class ClickColorSpan extends ForegroundColorSpan{
	public void onClick(View widget){
		if(clickListener != null)
			clickListener.onClick(widget);
	}

	public void onSelectionChanged(View widget, boolean highliht){

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Applied after the superclass sets the text color, so every drawn run of this span also
		// gets the background.
		ds.bgColor = bgColor;
	}

	private View.OnClickListener clickListener;
	private int bgColor;

	protected ClickColorSpan() {
		super(0);
	}
}
