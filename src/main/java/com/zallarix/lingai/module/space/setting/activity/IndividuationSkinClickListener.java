/*
 * Click handler that opens SkinActivity from IndividuationActivity, whichever view was clicked; it
 * starts no result flow.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.content.Intent;
import android.view.View;

class IndividuationSkinClickListener implements View.OnClickListener {


    IndividuationActivity activity;
    IndividuationSkinClickListener(IndividuationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SkinActivity.class));
    }
}
