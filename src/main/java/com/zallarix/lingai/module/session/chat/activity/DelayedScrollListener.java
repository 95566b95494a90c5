/*
 * When the soft keyboard appears, this posts the activity's scrollRunnable on the list view after
 * 100 ms. That runnable calls setUpContent(true), so the list then scrolls to its last row.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.widget.ListView;

import com.zallarix.lingai.calendar.KeyboardHeightHelper;

class DelayedScrollListener implements KeyboardHeightHelper.OnKeyboardChangeListener {


    DelayedScrollListener(WhisperActivity activity) {
        this.activity = activity;
    }

    final WhisperActivity activity;

    @Override
    public void onKeyboardShown() {
        ListView listView = activity.listView;
        Runnable scrollRunnable = activity.scrollRunnable;
        listView.postDelayed(scrollRunnable, 100L);
    }

}
