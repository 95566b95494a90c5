/*
 * Clickable text span that opens the phone-binding screen for a result with request code 2. It
 * does the same launch as the dialog button but dismisses no dialog.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class BindPhoneSpan extends ClickableSpan {
    final HiddenLoveActivity activity;


    BindPhoneSpan(HiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, BindPhoneActivity.class);
        this.activity.startActivityForResult(intent, 2);
    }
}
