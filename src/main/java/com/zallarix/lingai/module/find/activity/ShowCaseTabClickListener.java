/*
 * Click listener that forwards the tapped view to ShowCaseActivity.onClick, so the tab switching
 * is decided inside the activity.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;

/**
 * Hands a tab tap to the activity, which switches the page.
 */
class ShowCaseTabClickListener implements View.OnClickListener {
    final ShowCaseActivity activity;

    ShowCaseTabClickListener(ShowCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
