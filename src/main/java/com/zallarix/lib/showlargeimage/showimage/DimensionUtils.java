/*
 * Converts dp to pixels and reports screen size and status bar height, using values read once in
 * the static initializer from the BaseApplication instance. Width, height and density are fixed at
 * class load, so maxScreenSide and minScreenSide give the same answer in either orientation, while
 * getDensity reads the current value on each call. The status bar height is cached by
 * getStatusBarHeight, which init calls with an activity.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;

import com.zallarix.lib.base.BaseApplication;

public class DimensionUtils
{
    private static final Context appContext;
    /**
     * Read once at class load and used by every dpToPx call.
     */
    private static float density;
    private static final int screenHeight;
    private static final int screenWidth;
    /**
     * Zero means not yet known; once it is non-zero it is never recomputed.
     */
    private static int statusBarHeight;
    private static boolean isMeizu;


    public static float getDensity()
    {
        return appContext.getResources().getDisplayMetrics().density;
    }

    public static int maxScreenSide()
    {
        return Math.max(screenHeight, screenWidth);
    }

    public static int minScreenSide()
    {
        return Math.min(screenHeight, screenWidth);
    }

    public static int getScreenWidth()
    {
        return screenWidth;
    }

    public static int getScreenHeight()
    {
        return screenHeight;
    }

    public static int dipToPx(float dp)
    {
        return dpToPx(dp);
    }

    public static int dip2px(float dp)
    {
        return dpToPx(dp);
    }

    /**
     * Called by each activity as it is created: reads and keeps the status bar height.
     */
    public static void init(Activity activity)
    {
        getStatusBarHeight(activity);
    }

    public static int dpToPx(float dp)
    {
        // Rounds half away from zero. At density 2, -10dp gives -20. At density
        // 1.5, 0.5dp gives 0.75, which rounds to 1.
        return (int)((double)(density * dp) + ((double)dp < 0.0D ? -0.5D : 0.5D));
    }

    /**
     * Returns the cached value when it is set or when activity is null. Otherwise it takes the top
     * of the window's visible frame, which is 0 before the window is laid out, and in that case
     * reads the status_bar_height dimen from the internal Android resource class by reflection.
     * Any reflection failure is printed and leaves the result 0, so a later call with an activity
     * tries again.
     */
    public static int getStatusBarHeight(Activity activity)
    {
        if (activity != null && statusBarHeight == 0)
        {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
            if (statusBarHeight == 0)
            {
                try
                {
                    Class clazz = Class.forName("com.android.internal.R$dimen");
                    Object actionBar = clazz.newInstance();
                    int barHeight = Integer.parseInt(clazz.getField("status_bar_height").get(actionBar).toString());
                    statusBarHeight = activity.getResources().getDimensionPixelSize(barHeight);
                } catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                } catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                } catch (InstantiationException e)
                {
                    e.printStackTrace();
                } catch (NumberFormatException e)
                {
                    e.printStackTrace();
                } catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                } catch (SecurityException e)
                {
                    e.printStackTrace();
                } catch (NoSuchFieldException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return statusBarHeight;
    }

    static
    {
        // BaseApplication.getInstance() must be non-null when this class is first used, or class
        // initialization fails.
        appContext = BaseApplication.getInstance();
        density = appContext.getResources().getDisplayMetrics().density;
        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        statusBarHeight = 0;
        isMeizu = false;
        if (Build.MANUFACTURER != null && "meizu".equals(Build.MANUFACTURER.toLowerCase()))
        {
            isMeizu = true;
        }
    }

}
