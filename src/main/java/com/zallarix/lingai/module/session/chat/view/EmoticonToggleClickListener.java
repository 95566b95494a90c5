/*
 * Click listener that asks the shared InputBoxLayout to open its function panel.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.view.View;

class EmoticonToggleClickListener implements View.OnClickListener {

    final InputBoxLayout layout;

    EmoticonToggleClickListener(InputBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.showFunctionPanel();
    }

}
