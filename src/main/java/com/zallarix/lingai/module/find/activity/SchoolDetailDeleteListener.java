/*
 * Click handler in SchoolMyAnsweredDetailAvtivity's share dialog. It sends the activity's saved
 * image path through ShareHelper.shareText with the timeline scene, then dismisses the dialog.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

/**
 * Shares the saved question image to the WeChat timeline (the share menu's last target).
 */
class SchoolDetailDeleteListener implements View.OnClickListener {
    final SchoolMyAnsweredDetailAvtivity activity;

    SchoolDetailDeleteListener(SchoolMyAnsweredDetailAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String path = activity.getSavedImagePath();
        // A null path means no image was saved; a toast says so, and the dialog stays open because
        // of the early return.
        if (path == null) {
            Toast.makeText(activity.context, "没找到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareHelper.shareText(activity, path, WXShareHelper.SCENE_TIMELINE);
        // The dialog field may be null, so it is checked before dismissing.
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }
    }
}
