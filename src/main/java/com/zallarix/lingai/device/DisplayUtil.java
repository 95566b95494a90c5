/*
 * Caches display metrics in static fields, computed once by the static initializer from the
 * application's default display. Also offers direct queries for screen size, status bar height and
 * window top offset. targetDensity and targetScaledDensity are the factors scaleToPx uses. They
 * hold the system densities by default, or the short screen edge divided by a 320 dp design width
 * when useDesignScale is true. Because init runs only from the static block, later changes to
 * useDesignScale or designWidthDp do not alter the cached values.
 */
package com.zallarix.lingai.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.log.LogHelper;

import java.lang.reflect.Field;

public class DisplayUtil{

	public static float widthScale=0f;
	public static float heightScale=0f;
	public static float density = 0f;//API密度
	public static float scaledDensity=0f;
	public static float xdpi=0f;
	public static float targetDensity=0f;
	public static float targetScaledDensity=0f;
	
	public static int getStatusBarHeight() {
    	// 25 px is returned whenever the reflective lookup of the internal status_bar_height
    	// dimension fails for any reason.
    	int statusBarHeight = 25;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = BaseApplication.getInstance().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
	
	public static int scaleToPx(int dp){
		// The cast truncates toward zero: with targetDensity 1.5, 15 dp gives 22.5, returned as 22
		// px.
		return (int) (dp*targetDensity);
	}
	
	/**
	 * The context must be an Activity, or the cast throws ClassCastException. The result is the
	 * top edge, in pixels, of the window's visible display frame.
	 */
	public static int getWindowTopOffset(Context c){
		Rect frame = new Rect();
		((Activity) c).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int top = frame.top;
		return top;
	}
	
	@SuppressWarnings("deprecation")
	public static float getDisplayWidth(){
		WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		float screenWidth = wm.getDefaultDisplay().getWidth();
		LogHelper.info("Density", "screenWidth="+screenWidth);
		return screenWidth;
	}
	
	public static float getMetricsWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public static float getMetricsHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	@SuppressWarnings("deprecation")
	public static float getDisplayHeight(){
		WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		float screenHeight = wm.getDefaultDisplay().getHeight();
		LogHelper.info("Density", "screenHeight="+screenHeight);
		return screenHeight;
	}
	
	static float designWidthDp=320;//设计尺寸宽度
	public static boolean useDesignScale=false;
	public static int mode=0;
	
	static{
		// The field initializers above run before this static block, so init sees designWidthDp as
		// 320 and useDesignScale as false.
		init();
	}
	
	@SuppressWarnings("deprecation")
	private static void init(){
		WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		float screenWidth = display.getWidth();
		float screenHeight = display.getHeight();
		LogHelper.info("Density", "screenWidth="+screenWidth);
		LogHelper.info("Density", "screenHeight="+screenHeight);
		// Using the shorter edge makes both scales independent of orientation: a 720x1280 display
		// gives 720 / 320 = 2.25 for both.
		if(screenWidth>screenHeight){
			screenWidth=screenHeight;
		}
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		xdpi = dm.xdpi;
		//用短边计算缩放比例
		widthScale = (float) screenWidth/ designWidthDp;
		//同样按短边计算
		heightScale = (float) screenWidth /designWidthDp;
		
		if(useDesignScale){
			targetDensity = widthScale;
			targetScaledDensity = heightScale;
		}else{
			targetDensity = density;
			targetScaledDensity = scaledDensity;
		}
		
		System.out.println("oldDensity= "+density+" oldScaledDensity="+scaledDensity);
		System.out.println("newDensity= "+targetDensity+" newScaledDensity="+targetScaledDensity);
	}
}
