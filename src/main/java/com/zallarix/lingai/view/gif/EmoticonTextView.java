/*
 * A TextView that shows EmoticonString content, animates its animated emoticons, and forwards taps
 * to ClickColorSpan objects in its text. Every instance registers a weak reference in a static
 * list. A single shared GifTickThread, started once through startAnimation, advances all animation
 * frames through DrawableLoader every 150 ms and asks each visible instance with animated spans to
 * redraw. pauseAnimation and resumeAnimation act on that one thread for all views. Touch handling
 * tracks the span under the finger from down to up and clicks it only if the finger never left it.
 */
package com.zallarix.lingai.view.gif;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmoticonTextView extends TextView {
	
	public EmoticonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		instances.add(new WeakReference(this));
	}

	/**
	 * Weak references let views be collected while still registered; cleared entries are pruned in
	 * invalidateVisible.
	 */
	private static final List instances = Collections.synchronizedList(new ArrayList());
	
	static GifTickThread animationThread;
	private static boolean animating = false;
	private static boolean paused = false;
	
	public void clearEmoticon(){
		emoticonString = null;
	}
	
	static class GifTickThread extends Thread{
		Object lock = new Object();
		public GifTickThread() {
			animating = true;
		}
		
		private void waitForResume(){
			synchronized (lock) {
				try {
					// Blocks the tick thread until wakeUp notifies the lock.
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void tick(){
			DrawableLoader.advanceFrames();
			invalidateVisible();
		}
		
		public void wakeUp(){
			paused = false;
			synchronized (lock) {
				lock.notify();
			}
		}
		
		@Override
		public final void run() {
			// The paused flag is checked only at the top of each cycle, so a cycle already under
			// way still ticks and sleeps before the thread waits.
			while (animating) {
				if(paused)
					waitForResume();

				tick();

				SystemClock.sleep(150);
			}
		}
	}
	
	static void invalidateVisible() {
		// Cleared references are collected first and removed after the loop, because removing
		// while indexing would shift the list.
		ArrayList invalidWeaks = new ArrayList();
		int n = instances.size();
		for (int i = 0; i < n; i++) {
			WeakReference wr = (WeakReference) instances.get(i);
			EmoticonTextView tv = (EmoticonTextView) wr.get();
			if (tv == null)
				invalidWeaks.add(wr);
			else {
				if (tv.getVisibility() == VISIBLE && tv.isShown()
						&& tv.emoticonString != null) {
					// postInvalidate is used because this runs on the tick thread, not the UI
					// thread. Views with only static emoticons are skipped.
					if (tv.emoticonString.spanCount() > 0)
						tv.postInvalidate();	
				}
			}
		}
		if (invalidWeaks.size() > 0)
			instances.removeAll(invalidWeaks);
	}
	
	public static void startAnimation(){
		if(animationThread == null){
			animationThread = new GifTickThread();
			animationThread.start();
		}
	}
	
	public static void pauseAnimation(){
		paused = true;
	}
	
	public static void resumeAnimation(){
		paused = false;
		if(animationThread != null)
			animationThread.wakeUp();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping the text and the emoticon string makes invalidateVisible skip this view while
		// it is detached.
		setText("");
		clearEmoticon();
	}

	EmoticonString emoticonString;
	long touchStartTime = 0;
	boolean pressed = false;
	
	ClickColorSpan pressedSpan = null;
	
	private ClickColorSpan findSpanAt(Spannable spannable, MotionEvent event){
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// Converts the touch point to layout coordinates, which exclude padding.
		x -= this.getTotalPaddingLeft();
		y -= this.getTotalPaddingTop();
		
		Rect bounds = new Rect(0,0,getWidth(), getHeight());
		// Points outside the view's size match no span.
		if (!bounds.contains(x, y)) {
			return null;
		}
		
		Layout layout = this.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		
		// Takes the spans covering the character offset under the finger; the first one found
		// wins.
		ClickColorSpan spans[] = spannable.getSpans(off, off, ClickColorSpan.class); 
		return (spans.length > 0 ? spans[0] : null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CharSequence text = this.getText();
		if (text instanceof Spannable) {
			Spannable sv = (Spannable) text;
			
			switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:{
					pressed = true;
					// Consuming the down when a span is hit keeps the rest of the gesture coming
					// to this view.
					pressedSpan = findSpanAt(sv, event);
					if(pressedSpan != null){
						pressedSpan.onSelectionChanged(this, true);
						return true;
					}else{
						return super.onTouchEvent(event);
					}
				}
				
				case MotionEvent.ACTION_MOVE: {
					// Moving off the span cancels the press, so the later up does not click.
					if(pressedSpan != null && findSpanAt(sv, event) == null){
						pressedSpan.onSelectionChanged(this, false);
						pressedSpan = null;
						pressed = false;
						return true;
					}
					return super.onTouchEvent(event);
				}
				
				case MotionEvent.ACTION_UP:{
					if(pressedSpan != null){
						// Clicks only if the finger is still on the span it pressed. The shared
						// cleanup below then clears the highlight.
						pressedSpan.onClick(this);
					}
					break;
				}

				default:
					break;
			}

			// 抬起、取消等事件结束后清除按下状态
			if(pressedSpan != null){
				pressedSpan.onSelectionChanged(this, false);
				pressedSpan = null;
				pressed = false;
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	
	public void setEmoticonString(EmoticonString emoticonString){
		this.emoticonString = emoticonString;
		// Emoticon size follows the text size rounded up: 14.3 px gives 15.
		int size = (int) (Math.ceil(this.getTextSize()) * 1);
		this.emoticonString.setSize(size);
		this.setText(this.emoticonString);
		EmoticonTextView.startAnimation();
	}
}
