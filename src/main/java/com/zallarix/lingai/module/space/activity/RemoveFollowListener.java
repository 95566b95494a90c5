package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

/**
 * "移出" in the confirm dialog: takes the user out of the circle; CircleAddCallback gets the result.
 */
class RemoveFollowListener implements View.OnClickListener {
    final UserSpaceActivity activity;

    RemoveFollowListener(UserSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The open confirm dialog is closed before its reference is replaced by the loading
        // dialog, so it is not left on screen.
        if (activity.dialog != null)
            activity.dialog.dismiss();
        activity.dialog = DialogUtils.showLoadingDialog(activity, null);
        // false asks for removal rather than addition; the result goes to
        // activity.relationCallback.
        RequestLauncher.setCircleFollow(false, activity.user, activity.relationCallback);
    }
}
