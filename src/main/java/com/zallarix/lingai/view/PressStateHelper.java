/*
 * Static helpers that paint the transparent_black overlay across a view's full bounds, but only
 * while the view reports isPressed, and that track or spread pressed state. updatePressed
 * invalidates the view when its pressed state differs from a cached flag, so the next draw can run
 * one of the overlay methods. setPressedRecursive pushes a state down a view tree.
 */
package com.zallarix.lingai.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.lingai.R;

public class PressStateHelper {
	
	/**
	 * draw press-state 矩形
	 * 
	 * @param target
	 * @param canvas
	 */
	public static void drawPressRect(View target, Canvas canvas) {
		if(target.isPressed()) {	
			// A new Paint is created on each pressed draw.
			Paint paint = new Paint();
			paint.setColor(target.getResources().getColor(R.color.transparent_black));
			paint.setAntiAlias(true);
			
			Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
			canvas.drawRect(rect, paint);
		} 
	}
	
	public static void drawPressRoundRect(View target, Canvas canvas, int radius) {
		if(target.isPressed()) {	
			Paint paint = new Paint();
			paint.setColor(target.getResources().getColor(R.color.transparent_black));
			paint.setAntiAlias(true);
						
			RectF rectF= new RectF(0,0,target.getWidth(),target.getHeight());
			
			// The same radius is used for x and y, so the corners are circular.
			canvas.drawRoundRect(rectF, (float)radius, (float)radius, paint);
		} 
	}
	
	public static void drawPressOval(View target, Canvas canvas) {
		if(target.isPressed()) {	
			Paint paint = new Paint();
			paint.setColor(target.getResources().getColor(R.color.transparent_black));
			paint.setAntiAlias(true);
			RectF rectF= new RectF(0,0,target.getWidth(),target.getHeight());
			// The oval is inscribed in the view's bounds, so a square view gets a circle.
			canvas.drawOval(rectF, paint);
		} 
	}
	
	
	/**
	 * 更新press状态
	 * 如果view的press状态发生变化，则通知更新view
	 * 
	 * @param target
	 * @param pressState
	 * @return
	 */
	public static boolean updatePressed(View target, boolean pressState) {
		// Returns the view's current pressed state and calls invalidate only when that differs
		// from pressState, so callers must store the result.
		boolean newState = pressState;
		if (target.isPressed()) {
			if (!pressState) {
				newState = true;
				target.invalidate();
			}
		} else {
			if (pressState) {
				newState = false;
				target.invalidate();
			}
		}

		return newState;
	}
	
	/**
	 * 递归设置 view及其子view pressed state
	 * 
	 * @param skipSelf 是否跳过自身设置
	 * @param view
	 * @param pressedState
	 */
	public static void setPressedRecursive(boolean skipSelf, View view, boolean pressedState) {
		if(!skipSelf) {
			view.setPressed(pressedState);
		}
		
		if(view instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) view;
			final int children_num = vg.getChildCount();
			// Children are always set, even when skipSelf is true, and nested groups are walked
			// depth first.
			for(int i = 0; i < children_num; i++) {
				final View child =vg.getChildAt(i);
				setPressedRecursive(false, child, pressedState);
				
			}
		}		
	}

    
}
