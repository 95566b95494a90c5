/*
 * Closes LocalImageActivity with RESULT_CANCELED while still returning the current selectedPaths,
 * so the caller receives the selection even on cancel.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PreviewActivityFinishListener implements View.OnClickListener {

    final LocalImageActivity activity;

    PreviewActivityFinishListener(LocalImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("selectedPaths", activity.selectedPaths);
        // setResult must come before finish for the result to reach the caller.
        activity.setResult(Activity.RESULT_CANCELED, intent);

        activity.finish();
    }
}
