/*
 * Weibo share item. After closing the dialog it calls setUpContent(true), unlike the other share
 * items shown here, which pass false. It then sends only the content and a scaled head photo; no
 * title or link reaches ShareHelper.shareToWeibo.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.wxshare.ShareHelper;

/**
 * Shares the user's space to Weibo, with the head photo.
 */
class MenuFourthItemListener implements View.OnClickListener {
    final UserSpaceActivity activity;

    MenuFourthItemListener(UserSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.setUpContent(true);
        ShareHelper.shareToWeibo(activity, activity.shareContent, activity.loadScaledBitmap(activity.user.photo));
    }
}
