/*
 * Adds a tap-to-clear icon to an EditText. The icon sits in the right compound-drawable slot and
 * is shown only while the field has focus and holds text. Focus changes and text changes both call
 * setClearIconVisible. A touch release inside the icon empties the field, and the text watcher
 * then hides the icon again.
 */
package com.zallarix.lingai.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zallarix.lingai.R;

/**
 * 可以清除内容的编辑框
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener{

	private boolean focused;
	private Drawable clearIcon;
	
	public ClearEditText(Context context) {
		this(context,null);
	}
	
	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView();
	}
	
	private void initView(){
		// Index 2 is the right drawable, so an icon set in layout XML is reused; only when none is
		// set is btn_clear loaded.
		clearIcon = getCompoundDrawables()[2];
		
		if(clearIcon == null){
			clearIcon = getResources().getDrawable(R.drawable.btn_clear);
		}
		
		// setCompoundDrawables does not size drawables itself, so the bounds are set once here;
		// without them the icon would draw with empty bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text typed or set while the field is unfocused leaves the icon hidden.
		if(focused){
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		this.focused = focused;
		
		if(this.focused){
			setClearIconVisible(getText().length() > 0);
		}else{
			setClearIconVisible(false);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null){
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			int bitmapHeight = getCompoundDrawables()[2].getBounds().height();
			
			int drawableTop = (getHeight() - bitmapHeight) / 2;
			
			// The hit box is the icon's column, between the total right padding and the plain
			// right padding, centred vertically; e.g. a view height of 48 with a 24 px icon
			// accepts rows 12 to 36.
			boolean inX = x > (getWidth() - getTotalPaddingRight()) && x < getWidth() - getPaddingRight();
			boolean isInVertical = y > drawableTop && y < drawableTop + bitmapHeight;
			
			if(inX && isInVertical){
				// Clearing triggers onTextChanged, which hides the icon; the event still goes on
				// to super afterwards.
				setText("");
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	protected void setClearIconVisible(boolean visible) {
		Drawable rightDrawable = visible ? clearIcon : null;
		
		// Keeps the other three drawables in place and swaps only the right one.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
	}
}
