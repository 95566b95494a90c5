/*
 * Runs activity.saveCroppedImage on a background thread. Back on the UI thread it clears the
 * loading dialog and the processing flag, then acts on the returned path. It shares state with
 * PhotoCutActivity and its click listeners: processing blocks repeat taps, finished marks a screen
 * that is already leaving, and saveTask is replaced after a failure.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zallarix.lingai.birthday.DialogUtils;

/**
 * Writes the crop to a JPEG off the UI thread and hands its path on as "protraitPath": as the
 * result for the registration flow (isNoAccount), else to the avatar preview.
 */
class SaveCroppedImageTask extends AsyncTask<Object, Void, String> {

    final PhotoCutActivity activity;

    SaveCroppedImageTask(PhotoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Object... params) {
        return activity.saveCroppedImage();
    }

    @Override
    protected void onPostExecute(String path) {
        // Runs before the finished check, so the dialog and flag are reset even when the user has
        // already backed out.
        DialogUtils.dismissDialog(activity.loadingDialog);
        activity.processing = false;
        // finished is set by the back listener, so a save that ends after the user left does
        // nothing more.
        if (activity.finished) {
            return;
        }
        if (path == null) {
            // An AsyncTask runs once, so a retry needs a fresh one.
            activity.saveTask = new SaveCroppedImageTask(activity);
            // Re-enables the button so the user can try again with the fresh task.
            activity.useButton.setEnabled(true);
            Toast.makeText(activity, "图片处理失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a successful save stores its path on the activity.
        activity.imagePath = path;
        Intent intent = new Intent();
        intent.putExtra("protraitPath", path);
        if (activity.noAccount) {
            // Registration's avatar step waits for the crop as its result.
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            // Changing the avatar goes on to its preview, which uploads it.
            intent.setClass(activity, PreviewActivity.class);
            activity.startActivity(intent);
        }
        // Set before finish so that later code checking this flag treats the screen as gone.
        activity.finished = true;
        activity.finish();
    }
}
