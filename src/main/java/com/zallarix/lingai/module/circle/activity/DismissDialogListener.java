/*
 * Click listener that closes the publish activity's current dialog, doing nothing when the
 * activity holds no dialog.
 */
package com.zallarix.lingai.module.circle.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
    final PublishVideoActivity activity;
    
    DismissDialogListener(final PublishVideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
    }
}
