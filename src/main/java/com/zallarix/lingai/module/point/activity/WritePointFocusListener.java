/*
 * Focus handler built for one given EditText. When that field gains focus, it becomes the field
 * bound to the input layout and the activity's activeEditText; losing focus leaves both unchanged.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;
import android.widget.EditText;

class WritePointFocusListener implements View.OnFocusChangeListener {

    final WritePointActivity activity;
    final EditText editText;

    WritePointFocusListener(WritePointActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.inputLayout.bindChatEdit(this.editText);
            this.activity.activeEditText = this.editText;
        }
    }
}
