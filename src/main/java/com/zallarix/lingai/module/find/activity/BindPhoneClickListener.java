/*
 * Click handler for a button on the activity's dialog. It closes the dialog and opens the
 * phone-binding screen for a result with request code 2.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.view.View;

class BindPhoneClickListener implements View.OnClickListener {
    final HiddenLoveActivity activity;


    BindPhoneClickListener(HiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        Intent intent = new Intent(this.activity, BindPhoneActivity.class);
        this.activity.startActivityForResult(intent, 2);
    }
}
