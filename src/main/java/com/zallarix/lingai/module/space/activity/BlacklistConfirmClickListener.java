/*
 * Handles the confirm button of the blacklist dialog: it closes the dialog held by the space
 * activity and sends setFollow(true) for the displayed user. It reaches that activity through the
 * listener that opened the dialog.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.module.common.relation.RequestLauncher;

class BlacklistConfirmClickListener implements View.OnClickListener {
    final AddBlacklistClickListener parent;

    BlacklistConfirmClickListener(AddBlacklistClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.activity.dialog != null) {
            parent.activity.dialog.dismiss();
        }

        RequestLauncher.setFollow(true, parent.activity.user, parent.activity.shareCallback);
    }
}
