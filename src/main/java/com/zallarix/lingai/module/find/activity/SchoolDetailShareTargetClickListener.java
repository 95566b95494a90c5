/*
 * On click, passes the saved answer-detail image path to ShareHelper.shareText with
 * WXShareHelper.SCENE_SESSION, then dismisses the share dialog if present. A missing path only
 * shows a toast.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;

class SchoolDetailShareTargetClickListener implements View.OnClickListener {
    final SchoolMyAnsweredDetailAvtivity activity;

    SchoolDetailShareTargetClickListener(SchoolMyAnsweredDetailAvtivity schoolMyAnsweredDetailAvtivity) {
        this.activity = schoolMyAnsweredDetailAvtivity;
    }

    @Override
    public void onClick(View view) {
        String path = activity.getSavedImagePath();
        if (path == null) {
            Toast.makeText(activity.context, "没找到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The second argument is the image file path, not message text.
        ShareHelper.shareText(activity, path, WXShareHelper.SCENE_SESSION);
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }
    }
}
