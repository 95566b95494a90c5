/*
 * Clickable text span for BindDytActivity that opens RegisterDytActivity for a result and draws
 * itself without an underline, in a fixed colour.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class BindDytLinkSpan extends ClickableSpan {


    BindDytActivity activity;
    BindDytLinkSpan(BindDytActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, RegisterDytActivity.class);
        // The registration result comes back under request code 100; RegisterDytDialogListener
        // returns RESULT_OK with the entered account in the accountStr extra.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the default link colour and underline first, so both settings below must come
        // after it to take effect.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#616C8F"));
    }

}
