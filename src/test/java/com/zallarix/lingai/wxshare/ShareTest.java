/*
 * Builds an activity under Robolectric, asks ShareHelper to share a link to the WeChat timeline
 * from it, and checks which toast the user is left with.
 */
package com.zallarix.lingai.wxshare;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A share to WeChat on a device without WeChat says so (the share SDK's stand-in has no client behind it). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void aShareToWeChatWithoutWeChatSaysItFailed() {
        // setup() takes the activity through create, start and resume, so it can host the toast.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.shareLink(screen, "领爱", "来看看我的动态", "http://127.0.0.1/web/trends?id=1", null, WXShareHelper.SCENE_TIMELINE);
        assertEquals(" 分享失败，您未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
