/*
 * A GridView that grows to show all its rows and passes horizontal-or-any swipes to an optional
 * ViewPager. onTouchEvent keeps the down point and the latest move point, and once the finger has
 * travelled more than 20 pixels it also feeds the events to the pager set through setViewPager. An
 * up event past that distance returns false, so the grid does not treat it as a click.
 */
package com.zallarix.lingai.view.gridview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.GridView;

import com.zallarix.lib.log.LogHelper;

public class MyGridView extends GridView {

	private ViewPager viewPager;

	public MyGridView(Context context) {
		super(context);
		viewPager=null;
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager=null;
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewPager=null;
	}
	/**
	 * 计算两点之间的距离，大于20才敢响应滑动手势，否则去执行点击事件
	 */
	PointF downPoint=new PointF();
	PointF movePoint=new PointF();
	float touchDistance=0.0f;
	private float distance(PointF one,PointF two){
		float x=one.x-two.x;
		float y=one.y-two.y;
		return FloatMath.sqrt(x*x+y*y);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 is the largest size that fits the size bits of a
		// MeasureSpec, so the grid measures every row instead of scrolling inside a bounded
		// height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {  
		switch (e.getAction() & MotionEvent.ACTION_MASK) {  
		case MotionEvent.ACTION_DOWN:
			downPoint.set(e.getX(),e.getY());
			movePoint.set(e.getX(),e.getY());
			LogHelper.info("GridView", "DOWN");
			break;  
		case MotionEvent.ACTION_UP:
			LogHelper.info("GridView", "UP");
			// Uses the last MOVE position, not the UP position; e.g. down at (0,0) and last move
			// at (12,16) gives exactly 20, which is not above 20, so the up reaches the grid as a
			// tap.
			if(distance(downPoint,movePoint)>20){
				if(viewPager != null){
					try{
						viewPager.onTouchEvent(e);  
					}catch(Exception exeption){
						exeption.getMessage();
					}
				}  
				return false;
			}
			break;  
		case MotionEvent.ACTION_MOVE:  
			LogHelper.info("GridView", "MOVE");
			movePoint.set(e.getX(),e.getY());
			if(distance(downPoint,movePoint)>20){
				if(viewPager != null){
					try{
						viewPager.onTouchEvent(e); 
					}catch(Exception exeption){
						exeption.getMessage();
					}
				} 
			}
			break;  
		}
		return super.onTouchEvent(e);  
	}  

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (this.viewPager != null) {
			// Asks the pager's own parents to stop intercepting its touch stream.
			this.viewPager.requestDisallowInterceptTouchEvent(true);
		}
	}

}
