/*
 * Hides the input layout's function view while the watched field has focus and shows it again once
 * focus leaves, so the view always follows the focus flag.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;

class WritePointFunctionFocusListener implements View.OnFocusChangeListener {

    final WritePointActivity activity;

    WritePointFunctionFocusListener(WritePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.inputLayout.getFunctionView().setVisibility(View.GONE);
        } else {
            this.activity.inputLayout.getFunctionView().setVisibility(View.VISIBLE);
        }
    }
}
