/*
 * Share menu item for WeChat. It dismisses the open dialog and prepares the share text with
 * setUpContent(false). It then sends the title, content, link and a scaled head photo through
 * ShareHelper to the scene held in scene. The one-argument constructor picks the chat scene, and
 * MenuSixthItemListener passes the timeline scene instead.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

/**
 * Shares the user's space to a WeChat chat, with the head photo.
 */
class MenuFifthItemListener implements View.OnClickListener {
    final UserSpaceActivity activity;
    final int scene;

    MenuFifthItemListener(UserSpaceActivity activity) {
        this(activity, WXShareHelper.SCENE_SESSION);
    }

    MenuFifthItemListener(UserSpaceActivity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.setUpContent(false);
        ShareHelper.shareWithBitmap(activity, activity.shareTitle, activity.shareContent, activity.shareUrl,
                activity.loadScaledBitmap(activity.user.photo), scene);
    }
}
