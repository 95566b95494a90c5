/*
 * Handles the open button of a present row. For a present with status 0, it first sends
 * SpaceRequests.startFetchTag with the present's guid and 1, answered by PresentBuyCallback. In
 * every case it then shows the present in a dialog through SpaceDialogs.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;
import android.view.View;

import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.Present;

class PresentBuyClickListener implements View.OnClickListener {
    final Present present;
    final MyPresentAdapter.MyPresentHolder holder;

    PresentBuyClickListener(MyPresentAdapter.MyPresentHolder holder, Present present) {
        this.holder = holder;
        this.present = present;
    }

    @Override
    public void onClick(View v) {
        if (present.status == 0) {
            // The adapter's context must be an Activity for the callback's cast.
            SpaceRequests.startFetchTag(present.guid, 1, new PresentBuyCallback(this, (Activity) holder.adapter.context));
        }
        SpaceDialogs.showShowPresentDialog(holder.adapter.context, present);
    }
}
