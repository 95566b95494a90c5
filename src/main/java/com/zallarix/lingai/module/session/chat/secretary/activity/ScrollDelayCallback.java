/*
 * Keyboard listener that, each time the soft keyboard is shown, posts the activity's shared
 * refreshTask to its list view to run after 100 ms.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import com.zallarix.lingai.calendar.KeyboardHeightHelper;

class ScrollDelayCallback implements KeyboardHeightHelper.OnKeyboardChangeListener {

    final SecretaryActivity activity;

    ScrollDelayCallback(SecretaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {
        activity.listView.postDelayed(activity.refreshTask, 100L);
    }
}
