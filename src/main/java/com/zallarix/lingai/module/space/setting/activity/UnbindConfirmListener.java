/*
 * The confirm button of the unbind dialog. It closes the activity's dialog and sends a social-link
 * update with an empty id and token for the chosen social type. The result goes to the QQ or Weibo
 * unbind listener.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.view.View;

import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * "确定" in the unbind dialog: the QQ or Weibo account is unlinked (AccountUnbindCallback or
 * AccountUnbindRightCallback shows the result).
 */
class UnbindConfirmListener implements View.OnClickListener {
    final AccountBindActivity activity;
    final int socialType;
    final int bindType;

    UnbindConfirmListener(AccountBindActivity activity, int socialType, int bindType) {
        this.activity = activity;
        this.socialType = socialType;
        this.bindType = bindType;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the request starts, so it closes even if the request
        // fails.
        activity.dialog.dismiss();
        // Only qqType selects qqUnbindListener; any other socialType goes to weiboUnbindListener.
        // The first argument is activity.socialTypeOne, not this listener's fields.
        SpaceRequests.startUpdateSocialLink(activity.socialTypeOne, socialType, "", "",
                socialType == activity.qqType ? activity.qqUnbindListener : activity.weiboUnbindListener);
    }
}
