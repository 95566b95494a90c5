/*
 * Dismiss listener attached to the clear-text dialog that returns the soft keyboard to the watched
 * field.
 */
package com.zallarix.lingai.calendar;

import android.content.DialogInterface;

class ClearOnDismissListener implements DialogInterface.OnDismissListener {
    final TextLimitWatcher watcher;

    ClearOnDismissListener(TextLimitWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Called for both the clear and cancel paths, because TextLimitWatcher hid the keyboard
        // before showing the dialog.
        KeyboardUtils.showKeyboard(watcher.editText);
    }
}
