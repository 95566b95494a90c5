/*
 * Reuses MenuFifthItemListener's click handling and changes only the scene, to
 * WXShareHelper.SCENE_TIMELINE.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lingai.wxshare.WXShareHelper;

/**
 * Shares the user's space to the WeChat timeline, with the head photo.
 */
class MenuSixthItemListener extends MenuFifthItemListener {
    MenuSixthItemListener(UserSpaceActivity activity) {
        super(activity, WXShareHelper.SCENE_TIMELINE);
    }
}
