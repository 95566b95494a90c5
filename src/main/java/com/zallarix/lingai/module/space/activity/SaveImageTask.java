/*
 * Saves the cropped picture on a worker thread and finishes PictureCutActivity with the saved
 * path. onPreExecute raises isSaving and shows a loading dialog. doInBackground calls
 * saveCroppedImage. onPostExecute clears the flag, closes the dialog, and either shows a failure
 * toast or returns RESULT_OK.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zallarix.lingai.birthday.DialogUtils;

/**
 * Saves the cropped picture off the main thread and hands its path back to the screen that asked
 * for the crop (extra "protraitPath").
 */
class SaveImageTask extends AsyncTask<Void, Void, String> {

	/**
	 * The crop screen that owns the isSaving flag, the dialog and the result.
	 */
	final PictureCutActivity activity;

	SaveImageTask(PictureCutActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The flag is raised on the main thread before the background work starts, so the activity
		// can tell that a save is under way.
		activity.isSaving = true;
		activity.loadingDialog = DialogUtils.showLoadingDialog(activity, "保存中...");
	}

	@Override
	protected String doInBackground(Void... params) {
		// Runs off the main thread; a null return means the save failed.
		return activity.saveCroppedImage();
	}

	@Override
	protected void onPostExecute(String path) {
		// The flag is cleared and the dialog closed on both paths, whether the save succeeded or
		// failed.
		activity.isSaving = false;
		DialogUtils.dismissDialog(activity.loadingDialog);
		// On failure the activity stays open, so the user can try again.
		if (path == null) {
			Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("protraitPath", path);
		// RESULT_OK together with the path extra is what the calling screen receives.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
