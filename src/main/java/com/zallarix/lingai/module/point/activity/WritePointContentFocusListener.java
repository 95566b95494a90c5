/*
 * When the content field gains focus, it is bound to the shared input layout and recorded as
 * activeEditText. Losing focus changes nothing, so the last focused field stays bound.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;

class WritePointContentFocusListener implements View.OnFocusChangeListener {

    final WritePointActivity activity;

    WritePointContentFocusListener(WritePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.inputLayout.bindChatEdit(this.activity.contentEditText);
            this.activity.activeEditText = this.activity.contentEditText;
        }
    }
}
