/*
 * Static helpers that show a styled, full-width, focusable popup just below an anchor view, and
 * dismiss one.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zallarix.lingai.R;

public class PopupWindowHelper {
    public static PopupWindow showPopup(Context context, View contentView, View anchorView) {
        // The last argument makes the popup focusable, so it takes key input while shown. With
        // outside touch enabled, a touch outside it can close it.
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.animation_user_select_dialog_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new PassThroughTouchListener());

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_circle_popupwindow));
        popupWindow.showAsDropDown(anchorView);
        return popupWindow;
    }

    public static void dismissPopup(PopupWindow popupWindow) {
        // A null popup is ignored, so callers can pass a reference that was never shown.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
