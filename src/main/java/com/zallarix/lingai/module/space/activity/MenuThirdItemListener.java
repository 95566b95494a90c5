/*
 * QQ share item. It closes the dialog and prepares the content with setUpContent(false). It then
 * passes the title, link and content to ShareHelper.shareWebToQQ, together with the raw user.photo
 * value rather than a loaded bitmap, QqLoginHelper.modeFlagB and the activity's tencentListener.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.wxshare.QqLoginHelper;
import com.zallarix.lingai.wxshare.ShareHelper;

/**
 * Shares the user's space to QQ.
 */
class MenuThirdItemListener implements View.OnClickListener {
    final UserSpaceActivity activity;

    MenuThirdItemListener(UserSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.setUpContent(false);
        ShareHelper.shareWebToQQ(activity, activity.shareTitle, activity.shareUrl, activity.shareContent,
                activity.user.photo, QqLoginHelper.modeFlagB, activity.tencentListener);
    }
}
