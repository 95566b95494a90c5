/*
 * Confirms the image picker. When hasSelectedImages is true, it returns selectedPaths under the
 * "selectedPaths" extra with RESULT_OK and closes LocalImageActivity. Otherwise the click does
 * nothing.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class LocalImageConfirmClickListener implements View.OnClickListener {

    final LocalImageActivity activity;

    LocalImageConfirmClickListener(LocalImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasSelectedImages()) {
            Intent intent = new Intent();
            intent.putExtra("selectedPaths", activity.selectedPaths);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
