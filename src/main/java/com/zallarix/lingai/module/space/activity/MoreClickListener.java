/*
 * Closes the menu dialog and asks RequestLauncher.setBlocked to flip the user's star. It passes
 * true when the 0x10 bit is clear and false when it is set. labelCallback then reports the result.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.module.common.relation.RequestLauncher;

/**
 * "标为星标朋友" in the user menu: stars the user, or unstars a starred one (relation bit 0x10).
 */
class MoreClickListener implements View.OnClickListener {
    final UserSpaceActivity activity;

    MoreClickListener(UserSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        RequestLauncher.setBlocked((activity.user.relation & 0x10) == 0, activity.user, activity.labelCallback);
    }
}
