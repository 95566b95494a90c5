/*
 * Click handler in the same share dialog. It decodes the saved image file into a Bitmap, passes it
 * with empty text to ShareHelper.shareToWeibo, then closes the dialog.
 */
package com.zallarix.lingai.module.find.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.wxshare.ShareHelper;

/**
 * Shares the saved question image to Weibo (the share menu's second target).
 */
class SchoolDetailReportListener implements View.OnClickListener {
    final SchoolMyAnsweredDetailAvtivity activity;

    SchoolDetailReportListener(SchoolMyAnsweredDetailAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String path = activity.getSavedImagePath();
        // Without a saved path nothing is decoded; the toast shows and the dialog stays open.
        if (path == null) {
            Toast.makeText(activity.context, "没找到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // BitmapFactory.decodeFile returns null when the file can't be decoded, and that value
        // goes to shareToWeibo as it is.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ShareHelper.shareToWeibo(activity, "", bitmap);
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }
    }
}
