/*
 * Gives the zoom that fits an image to the screen along one side, plus a check for devices below
 * API level 11.
 */
package com.zallarix.lib.showlargeimage.util;

import android.os.Build;

import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;

public class ImageScaleUtil {

    static String keyFormat = "%s_%dx%d";

    /**
     * A zero width or height gives 1. An image narrower than it is tall fills the screen width, so
     * 540 wide on a 1080 screen gives 2.0; any other image fills the screen height.
     */
    public static float getScaleFactor(int originalWidth, int originalHeight) {

        if (originalWidth == 0 || originalHeight == 0) {
            return 1f;
        }

        // 屏幕尺寸限定
        int screenWidth = DimensionUtils.getScreenWidth();
        int screenHeight = DimensionUtils.getScreenHeight();

        float scaleFactor = 1f;
        if (originalWidth < originalHeight) {
            // 窄长图优先保证不超最宽
            scaleFactor *= (screenWidth * 1.0f) / originalWidth;
        } else {
            // 矮阔图优先保证不超最高
            scaleFactor *= (screenHeight * 1.0f) / originalHeight;
        }

        return scaleFactor;
    }

    public static boolean isPreHoneycomb() {
        return Build.VERSION.SDK_INT < 11;
    }

}
