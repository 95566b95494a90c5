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
        String path = activity.getSharePath();
        if (path == null) {
            Toast.makeText(activity.context, "没找到图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // The QQ listener is created once and reused on later clicks.
        if (activity.qqShareListener == null) {
            activity.qqShareListener = new SchoolDetailShareListener(this);
        }
        // Unlike the answer screen, no fetchTypeInfo request is sent here.
        activity.tencentApi = ShareHelper.shareImageToQq(activity, path, QqLoginHelper.QQ_SHARE_TYPE, activity.qqShareListener);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
