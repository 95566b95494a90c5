/*
 * Click listener for the bell on WeiYuActivity; each tap starts WeiYuInformActivity with a plain
 * intent that carries no extras.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.view.View;

/**
 * The bell opens WeiYu's notices.
 */
class TitleBellListener implements View.OnClickListener {
    final WeiYuActivity activity;

    TitleBellListener(WeiYuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, WeiYuInformActivity.class));
    }
}
