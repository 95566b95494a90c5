/*
 * Click listener that toggles voice input on the InputBoxLayout. It then hides the bottom panel if
 * that panel is showing, so voice mode and the panel are never open together after this click.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.view.View;
import android.widget.ViewFlipper;

import com.zallarix.lib.log.LogHelper;

class InputStateClickListener implements View.OnClickListener {

    final InputBoxLayout layout;

    InputStateClickListener(InputBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.toggleVoiceInput();

        // Both the log line and the check cast bottomView to ViewFlipper, so bottomView must be a
        // ViewFlipper or this click throws.
        LogHelper.info("onClick inputStateIv", "visibility= " + ((ViewFlipper) layout.bottomView).getVisibility() + " " + View.VISIBLE );
        if ( ((ViewFlipper) layout.bottomView).getVisibility() == View.VISIBLE ) {
            layout.hideBottomView();
        }
    }

}
