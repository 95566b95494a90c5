/*
 * Shows short messages through one shared Toast created from the application context; later calls
 * replace its text and position and show it again, so rapid messages reuse it instead of stacking
 * separate toasts.
 */
package com.zallarix.lib.imageutil;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;

public class ToastUtils {

    private static Toast toast;
    /**
     * Default bottom offset for showToast, 50 dp converted to pixels once at class load.
     */
    private static int offsetY = DimensionUtils.dipToPx(50.0F);
    private static int toastOffset = DimensionUtils.dipToPx(100.0F);
    private static int[] location = new int[2];

    /**
     * 复用同一个 Toast 显示消息，避免一直弹
     */
    public static void showToast(String message) {
        showToastAt(message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
    }

    /**
     * 在指定位置显示 Toast
     */
    public static void showToastAt(String message, int gravity, int xOffset, int yOffset) {
        // Null or empty messages return without creating or touching the toast.
        if (!TextUtils.isEmpty(message)) {
            if (toast == null) {
                toast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }

    }
}
