/*
 * Routes taps on an avatar-choice dialog to one of three image sources or to a plain close. Each
 * recognised button dismisses the dialog first, when one was given, and then opens the history
 * screen, starts a camera capture, or opens the local album picker. The two request codes let the
 * hosting activity tell camera results from album results when they come back to it.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.space.activity.HeadsRecordActivity;

final class AvatarPickClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final int photoRequestCode;
    final int albumRequestCode;


    AvatarPickClickListener(Dialog dialog, Activity activity, int photoRequestCode, int albumRequestCode){
        this.dialog = dialog;
        this.activity = activity;
        this.photoRequestCode = photoRequestCode;
        this.albumRequestCode = albumRequestCode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_button://历史头像
                if (this.dialog != null) {
                    dialog.dismiss();
                }
                // History is opened with startActivity, so it sends no result back to this
                // activity.
                Intent historyIntent = new Intent(activity, HeadsRecordActivity.class);
                activity.startActivity(historyIntent);
                break;
            case R.id.third_button://拍照
                if (this.dialog != null) {
                    dialog.dismiss();
                }
                PhotoCaptureUtil.takePhoto(activity, photoRequestCode);
                break;
            case R.id.forth_button://本地上传
                if (this.dialog != null) {
                    dialog.dismiss();
                }
                // Album results return under albumRequestCode; the 1 given to createIntent is
                // passed through unchanged.
                activity.startActivityForResult(LocalImageBucketActivity.createIntent(activity, 1), albumRequestCode);
                break;
            case R.id.fifth_button://取消
                if (this.dialog != null) {
                    dialog.dismiss();
                }
                break;
            // Any other id leaves the dialog open.
            default:
                break;
        }
    }
}
