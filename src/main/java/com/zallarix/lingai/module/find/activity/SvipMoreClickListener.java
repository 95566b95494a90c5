/*
 * Dialog button handler that closes the activity's current dialog and opens the SVIP info screen
 * as a plain activity, with no result expected back.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.module.space.activity.SvipMoreActivity;

class SvipMoreClickListener implements View.OnClickListener {
    final HiddenLoveActivity activity;


    SvipMoreClickListener(HiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        Intent intent = new Intent(this.activity, SvipMoreActivity.class);
        this.activity.startActivity(intent);
    }
}
