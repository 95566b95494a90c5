/*
 * Runnable that toggles the soft keyboard and then asks the InputMethodManager to force-show it
 * for the layout's edit text.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {

    final InputBoxLayout layout;

    ShowSoftInputRunnable(InputBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.inputMethodManager.toggleSoftInput ( 0, InputMethodManager.HIDE_NOT_ALWAYS );
        layout.inputMethodManager.showSoftInput ( layout.editText, InputMethodManager.SHOW_FORCED );
    }

}
