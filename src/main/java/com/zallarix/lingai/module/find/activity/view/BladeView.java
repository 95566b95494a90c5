/*
 * A vertical index strip of "#" and A–Z that splits its height into equal slots. It maps the touch
 * Y to a slot, highlights the chosen label in red, and reports each change of slot to an
 * OnItemClickListener. setSelections can also set the selection by label, which redraws but does
 * not notify.
 */
package com.zallarix.lingai.module.find.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.lingai.R;

public class BladeView extends View {
	private OnItemClickListener itemClickListener;
	
	/**
	 * 27 labels; the listener receives the index of a label in this array.
	 */
	String[] l = {"#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Index of the highlighted label; -1 means none, so the first touch in range always counts as
	 * a change.
	 */
	int choose = -1;
	Paint paint = new Paint();
	
	boolean showBkg = false;
	private float letterSize ;

	public BladeView(Context context) {
		super(context);
        letterSize = context.getResources().getDimension(R.dimen.phone_contact_letter_size);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
        letterSize = context.getResources().getDimension(R.dimen.phone_contact_letter_size);
     }

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
         letterSize = context.getResources().getDimension(R.dimen.phone_contact_letter_size);
     }
	
	private void notifyItemSelected(int item){
		if(itemClickListener != null){
			itemClickListener.onItemClick(item);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// The touch's fraction of the height times 27, truncated. With height 540 and y 100,
		// 100/540*27 = 5.0, giving slot 5 ("E"). A y at or past the bottom gives 27 or more and is
		// rejected below.
		final int c = (int) (y/getHeight()*l.length);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				showBkg = true;
				// The listener fires only when the slot changes and stays within 0..26, so
				// dragging within one letter gives no repeated callbacks.
				if (oldChoose != c && c >= 0 && c < l.length) {
					notifyItemSelected(c);
					choose = c;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (oldChoose != c && c >= 0 && c < l.length) {
					notifyItemSelected(c);
					choose = c;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				showBkg = false;
				invalidate();
				break;
		}
		
		// Every event is consumed here without calling super, so onTouchEvent is not reached
		// through this path.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showBkg){
			canvas.drawColor(Color.parseColor("#00000000"));
		}
		
		int height = getHeight();
		int width = getWidth();
		
		// Integer slot height: for example 540 / 27 = 20 px, with label i drawn on baseline
		// 20*(i+1).
		int singleHeight = height / l.length;
		for(int i=0; i<l.length; i++){
			paint.setColor(0xFF0377F0);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(letterSize);
			if(i == choose){
				paint.setColor(Color.parseColor("#ff0000"));
			}
			float xPos = width/2 - paint.measureText(l[i])/2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(l[i], xPos, yPos, paint);
			// Reset clears color, size and typeface, which is why they are set again at the start
			// of each pass.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}
	
	/**
	 * A null value or an unknown label leaves the selection unchanged.
	 */
	public void setSelections(String value){
		if(value != null){
			int index = -1;
			for(int i=0; i<l.length; i++){
				if(l[i].equals(value)){
					index = i;
					break;
				}
			}
			if(index >=0 && index < l.length){
				choose = index;
				invalidate();
			}
		}
	}
	
	/**
	 * 触摸索引列表的回调函数
	 *
	 */
	public interface OnItemClickListener{
		/**
		 * 触摸索引列表发生移动时被调用
		 * @param position
		 */
		void onItemClick(int position);
	}
}
