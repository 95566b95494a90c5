/*
 * Confirm handler for the registration success dialog: it closes the dialog, puts the typed
 * account into the activity's own launching intent under accountStr, returns that intent with
 * RESULT_OK and finishes RegisterDytActivity.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RegisterDytDialogListener implements View.OnClickListener {


    RegisterDytCallback callback;
    RegisterDytDialogListener(RegisterDytCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback.activity.dialog != null) {
            callback.activity.dialog.dismiss();
        }
        // getIntent() returns the intent that started the activity rather than a new one, so any
        // extras it arrived with are returned too.
        Intent intent = callback.activity.getIntent();
        intent.putExtra("accountStr", callback.activity.accountEdit.getText().toString());
        callback.activity.setResult(Activity.RESULT_OK, intent);
        callback.activity.finish();
    }
}
