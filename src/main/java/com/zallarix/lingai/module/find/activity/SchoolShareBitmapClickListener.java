/*
 * On click, decodes the image at the activity's share path into a Bitmap and passes it to
 * ShareHelper.shareToWeibo with empty text. It also calls RequestLauncher.fetchTypeInfo(0, null)
 * and dismisses the dialog if present. A missing path only shows a toast.
 */
package com.zallarix.lingai.module.find.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.wxshare.ShareHelper;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

class SchoolShareBitmapClickListener implements View.OnClickListener {
    final SchoolActivity activity;

    SchoolShareBitmapClickListener(SchoolActivity schoolActivity) {
        this.activity = schoolActivity;
    }

    @Override
    public void onClick(View view) {
        String path = activity.getSharePath();
        if (path == null) {
            Toast.makeText(activity.context, "没找到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ShareHelper.shareToWeibo(activity, "", bitmap);
        RequestLauncher.fetchTypeInfo(0, null);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
