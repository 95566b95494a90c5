/*
 * Forwards a click on the nick view to WhisperSettingActivity.onClick with the same view, so the
 * activity decides what happens based on that view.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

/**
 * A tap on the nick: handled as the screen's own rows are.
 */
class NickClickListener implements View.OnClickListener {

    final WhisperSettingActivity activity;

    NickClickListener(WhisperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
