/*
 * Forwards every global layout pass of the content view to its KeyboardHeightHelper, which does
 * the keyboard detection and resizing.
 */
package com.zallarix.lingai.calendar;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardHeightHelper helper;

    KeyboardLayoutListener(KeyboardHeightHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout() {
        helper.onLayoutChanged();
    }
}
