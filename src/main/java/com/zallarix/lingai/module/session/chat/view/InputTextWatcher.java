/*
 * Keeps the input row in step with the text field. When the field is non-empty it shows the send
 * button; when empty it shows the input-state icon. Each change is then forwarded to the layout's
 * editChangeListener. Only afterTextChanged does any work.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {

    final InputBoxLayout layout;

    InputTextWatcher(InputBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check reads the layout's editText, not the Editable passed in, so this watcher
        // assumes it is attached to that same field.
        if ( this.layout.editText.getText().toString().length() > 0 ) {
            // INVISIBLE rather than GONE keeps the hidden control's space, so swapping the two
            // does not shift the row.
            this.layout.inputStateIv.setVisibility(View.INVISIBLE);
            this.layout.sendButton.setVisibility(View.VISIBLE);
        } else {
            this.layout.inputStateIv.setVisibility(View.VISIBLE);
            this.layout.sendButton.setVisibility(View.INVISIBLE);
        }

        if ( this.layout.editChangeListener != null ) {
            this.layout.editChangeListener.onTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
