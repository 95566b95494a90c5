/*
 * Routes clicks from the photo menu by view id, and each handled case dismisses the dialog first.
 * first_button starts a camera capture, forth_button opens LocalImageBucketActivity, and
 * fifth_button only closes. Other ids do nothing.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;

final class PhotoMenuClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Activity activity;
    final int albumRequestCode;
    final int bucketRequestCode;
    final int resultRequestCode;

    PhotoMenuClickListener(Dialog dialog, Activity activity, int albumRequestCode, int bucketRequestCode, int resultRequestCode) {
        this.dialog = dialog;
        this.activity = activity;
        this.albumRequestCode = albumRequestCode;
        this.bucketRequestCode = bucketRequestCode;
        this.resultRequestCode = resultRequestCode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_button:
                dialog.dismiss();
                // The camera capture receives albumRequestCode; it has no code of its own.
                PhotoCaptureUtil.takePhoto(activity, albumRequestCode);
                break;
            case R.id.forth_button:
                dialog.dismiss();
                Intent intent = LocalImageBucketActivity.createIntent(activity, bucketRequestCode);
                // bucketRequestCode goes into the bucket activity's intent, while
                // resultRequestCode is what the calling activity's onActivityResult will receive.
                activity.startActivityForResult(intent, resultRequestCode);
                break;
            case R.id.fifth_button:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
