/*
 * Click handler that only finishes SelectLabelActivity; it sets no result and changes no label
 * state.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;

/**
 * Leaves the label screen without a choice.
 */
class SelectLabelClickListener implements View.OnClickListener {
    final SelectLabelActivity activity;

    SelectLabelClickListener(SelectLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
