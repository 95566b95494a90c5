/*
 * Click handler that opens BindPhoneActivity from the WhisperActivity it holds. The chat screen
 * stays on the back stack because finish() is not called here.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.module.find.activity.BindPhoneActivity;

class BindPhoneClickListener implements View.OnClickListener {


    final WhisperActivity activity;

    BindPhoneClickListener(WhisperActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                BindPhoneActivity.class);
        activity.startActivity(intent);
    }
}
