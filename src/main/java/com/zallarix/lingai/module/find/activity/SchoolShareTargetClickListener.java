/*
 * On click, calls RequestLauncher.fetchTypeInfo(0, null) and passes the share path to
 * ShareHelper.shareText with WXShareHelper.SCENE_TIMELINE, then dismisses the dialog if present.
 * With no path it only shows a toast.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.wxshare.WXShareHelper;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

class SchoolShareTargetClickListener implements View.OnClickListener {
    final SchoolActivity activity;

    SchoolShareTargetClickListener(SchoolActivity schoolActivity) {
        this.activity = schoolActivity;
    }

    @Override
    public void onClick(View view) {
        String path = activity.getSharePath();
        if (path == null) {
            Toast.makeText(activity.context, "没找到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestLauncher.fetchTypeInfo(0, null);
        // The scene constant is the one difference from SchoolShareQzoneClickListener, which uses
        // SCENE_SESSION.
        ShareHelper.shareText(activity, path, WXShareHelper.SCENE_TIMELINE);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
