/*
 * Click handler for the emoticon button that asks its owning WritePointInputLayout to show or
 * toggle bottom panel 0, the emoticon panel.
 */
package com.zallarix.lingai.module.point.activity.view;

import android.view.View;

class WritePanelClickListener implements android.view.View.OnClickListener {

    final WritePointInputLayout owner;

    WritePanelClickListener(WritePointInputLayout writePointInputLayout) {
        owner = writePointInputLayout;
    }

    @Override
    public void onClick(View view) {
        owner.showFirstPanel();
    }
}
