/*
 * Handles the blacklist button on a user's space screen. If bit value 2 is set in the user's
 * relation, it sends setFollow(false) at once. Otherwise it first asks for confirmation in a
 * dialog.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

class AddBlacklistClickListener implements View.OnClickListener {
    final UserSpaceActivity activity;

    AddBlacklistClickListener(UserSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }

        boolean unblock;
        // relation & 2 is either 0 or 2. So relation 3 takes the immediate path, and relation 1
        // shows the dialog.
        if ((activity.user.relation & 2) > 0) {
            unblock = true;
        } else {
            unblock = false;
        }

        if (unblock) {
            RequestLauncher.setFollow(false, activity.user, activity.photoCallback);
        } else {
            //去屏蔽
            String text = "加入黑名单后，对方将不能与您进行会话，您确定加入黑名单？";

            // The dialog is kept in activity.dialog so that the confirm listener can dismiss it.
            activity.dialog = DialogUtils.showTipsDialog(activity, "提示", text, "取消", null, "确定", new BlacklistConfirmClickListener(this));

        }
    }
}
