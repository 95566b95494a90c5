/*
 * Listens for focus changes on the input field. When it gains focus, it notifies the layout's
 * editChangeListener if one is set. Losing focus is ignored.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {

    final InputBoxLayout layout;

    InputFocusListener(InputBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ( hasFocus ) {
            if ( this.layout.editChangeListener != null ) {
                this.layout.editChangeListener.onEditFocused();
            }
        }
    }

}
