/*
 * Computes a scale factor when the class loads by dividing the default display's shorter side by a
 * 320-pixel base, and publishes it in static fields next to the system's own density values. When
 * useNewScale is true, density and scaledDensity take this factor instead of the system values,
 * and toPx multiplies by density. Because init runs in the static initializer, BaseApplication's
 * instance must exist before any member is first touched, and changing useNewScale afterwards does
 * not recompute anything.
 */
package com.zallarix.lib.imageutil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.log.LogHelper;

/**
 * 屏幕尺寸与密度
 */
public class ScreenMetrics {
    /**
     * Width in pixels that maps to a scale of 1.0; a 720-pixel-wide screen gives 720 / 320 = 2.25.
     */
    static float baseWidth = 320;
    public static boolean useNewScale = true;

    public static float widthScale = 0f;

    public static float heightScale = 0f;

    public static float oldDensity = 0f;

    public static float oldScaledDensity = 0f;
    public static float xdpi = 0f;

    public static float density = 0f;

    public static float scaledDensity = 0f;

    public static int flags = 0;

    static {
        init();
    }

    public static int getStatusBarHeight() {
        Class<?> c;
        // Returned unchanged, as raw pixels, if the reflective lookup throws.
        int statusBarHeight = 25;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection, then
            // resolves it to pixels through the application's resources.
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");

            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = BaseApplication.getInstance().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    public static int toPx(int size) {
        // The cast truncates toward zero: with density 2.25, toPx(10) gives 22.
        return (int) (size * density);
    }

    public static float getScreenWidth() {
        Display display = ((WindowManager) BaseApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        float screenWidth = display.getWidth();
        LogHelper.info("Density", "screenWidth=" + screenWidth);
        return screenWidth;
    }

    private static void init() {
        Display display = ((WindowManager) BaseApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        float screenWidth = display.getWidth();
        float screenHeight = display.getHeight();
        LogHelper.info("Density", "screenWidth=" + screenWidth);
        LogHelper.info("Density", "screenHeight=" + screenHeight);
        // Takes the shorter side so the factor matches in portrait and landscape; 1080x1920 and
        // 1920x1080 both give 1080.
        screenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        oldDensity = displayMetrics.density;
        oldScaledDensity = displayMetrics.scaledDensity;
        xdpi = displayMetrics.xdpi;

        widthScale = screenWidth / baseWidth;
        heightScale = screenWidth / baseWidth;

        if (useNewScale) {
            density = widthScale;
            scaledDensity = heightScale;
        } else {
            density = oldDensity;
            scaledDensity = oldScaledDensity;
        }

        System.out.println("oldDensity= " + oldDensity + " oldScaledDensity="
                + oldScaledDensity);

        System.out.println("newDensity= " + density + " newScaledDensity="
                + scaledDensity);
    }
}
