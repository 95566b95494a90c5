/*
 * Resizes an activity's content view to the area the soft keyboard leaves visible. attach hooks a
 * KeyboardLayoutListener to the content view's global layouts. On each layout pass,
 * onLayoutChanged compares the visible window height with the root view height. If more than a
 * quarter of the screen is hidden, it treats the keyboard as open, shrinks the content to fit, and
 * notifies the optional listener.
 */
package com.zallarix.lingai.calendar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.zallarix.lingai.calendar.ScreenUtils;

public class KeyboardHeightHelper {
    private FrameLayout.LayoutParams contentLayoutParams;
    private OnKeyboardChangeListener keyboardListener;
    private int lastVisibleHeight;
    private View contentView;
    /**
     * Static, so it is shared by every helper instance in the process.
     */
    public static boolean keyboardVisible = false;

    public static KeyboardHeightHelper attach(Activity activity) {
        return new KeyboardHeightHelper(activity);
    }


    public KeyboardHeightHelper(Activity activity) {
        // Expects the activity's content root to be a FrameLayout with the layout's own view as
        // its first child, and that child to carry FrameLayout.LayoutParams.
        FrameLayout contentParent = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentParent.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


    final void onLayoutChanged() {
        int visibleHeight = getVisibleHeight();
        // Acts only when the visible height changes, so the requestLayout below does not cause
        // endless relayouts.
        if (visibleHeight != lastVisibleHeight) {
            int deltaHeight;
            keyboardVisible = true;
            int rootViewHeight = contentView.getRootView().getHeight();
            deltaHeight = rootViewHeight - visibleHeight;
            // Uses a quarter of the screen as the threshold. With a 1920 px root and 1100 px
            // visible, the hidden 820 px is above 480, so the content is cut to 1100 px.
            boolean isShow = deltaHeight > rootViewHeight / 4;
            if (isShow) {
                contentLayoutParams.height = rootViewHeight - deltaHeight;
            } else {
                // Smaller differences restore the full root height.
                contentLayoutParams.height = rootViewHeight;

            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
            if (isShow && keyboardListener != null) {
                keyboardListener.onKeyboardShown();
            }

        }

    }


    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible frame starts below the status bar, so its height is added back to make the
        // value comparable with the root view height.
        return r.bottom - r.top + ScreenUtils.getStatusBarHeight();
    }

    public void setKeyboardListener(OnKeyboardChangeListener listener) {
        keyboardListener = listener;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShown();
    }


}
