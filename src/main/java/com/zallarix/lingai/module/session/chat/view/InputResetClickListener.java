/*
 * Click listener that switches the InputBoxLayout back to text entry. It then sets the layout's
 * input state to 0.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.view.View;

class InputResetClickListener implements View.OnClickListener {

    final InputBoxLayout layout;

    InputResetClickListener(InputBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.showTextInput();
        layout.setInputState(0);
    }

}
