/*
 * Shares SchoolActivity's share image to QQ on click. If the path is missing, it shows a toast and
 * returns. Otherwise it creates a SchoolShareQqListener on first use and keeps it in
 * activity.tencentListener for later clicks. It then calls RequestLauncher.fetchTypeInfo(0, null),
 * starts the share, stores the returned handle in activity.tencentApi, and dismisses the dialog if
 * present.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.wxshare.QqLoginHelper;
import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

class SchoolShareSaveClickListener implements View.OnClickListener {
    final SchoolActivity activity;

    SchoolShareSaveClickListener(SchoolActivity schoolActivity) {
        this.activity = schoolActivity;
    }

    @Override
    public void onClick(View view) {
        String path = activity.getSharePath();
        if (path == null) {
            Toast.makeText(activity.context, "没找到图片", Toast.LENGTH_SHORT).show();
            return;
        }

        if (activity.tencentListener == null) {
            activity.tencentListener = new SchoolShareQqListener(this);
        }
        RequestLauncher.fetchTypeInfo(0, null);
        activity.tencentApi = ShareHelper.shareToQQ(activity, path, QqLoginHelper.modeNone, activity.tencentListener);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
