/*
 * On click, shares the saved answer-detail image to QQ. With no image path it shows a toast and
 * stops. Otherwise it reuses or creates the IUiListener held by the activity, starts the share,
 * keeps the returned handle in activity.tencent, and dismisses the share dialog if one exists.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.wxshare.QqLoginHelper;
import com.zallarix.lingai.wxshare.ShareHelper;

class SchoolDetailShareClickListener implements View.OnClickListener {
    final SchoolMyAnsweredDetailAvtivity activity;

    SchoolDetailShareClickListener(SchoolMyAnsweredDetailAvtivity schoolMyAnsweredDetailAvtivity) {
        this.activity = schoolMyAnsweredDetailAvtivity;
    }

    @Override
    public void onClick(View view) {
        String path = activity.getSavedImagePath();
        if (path == null) {
            Toast.makeText(activity.context, "没找到图片", Toast.LENGTH_SHORT).show();
            return;
        }

        if (activity.uiListener == null) {
            activity.uiListener = new SchoolDetailShareListener(this);
        }
        activity.tencent = ShareHelper.shareToQQ(activity, path, QqLoginHelper.modeNone, activity.uiListener);
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }
    }
}
