/*
 * Handles the reply to a star-level change on SetStarActivity. On success the chosen star is
 * written to the account, returned to the caller with result code 24, and the screen closes. An
 * ApiException with code -38 carries a JSON message; its status may set hasChanged, and its tip is
 * shown in an apply dialog. Any other failure shows a generic tip.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置星级回调
 */
class SaveStarCallback extends ErrorToaster<Void> {

	final SetStarActivity activity;

	SaveStarCallback(SetStarActivity activity, Activity atyFrom) {
		super(atyFrom);
		this.activity = activity;
	}

	@Override
	public void onFlagResult(FlagTask task, Void flag) {
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<Void> response) {
		// The account changes only after the server accepts the level, so a failed request leaves
		// account.star unchanged.
		activity.account.star = activity.starAdapter.selectedStar;
		Intent data = activity.getIntent();
		// The activity's own intent is reused as the result, with the star under the key "star".
		data.putExtra("star",activity.account.star);
		// The result must be set before finish() for the caller to receive it.
		activity.setResult(24,data);
		activity.finish();
		// The toast is shown after finish(); a toast still appears after its activity has closed.
		Toast.makeText(activity, "星级设置成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskFailed(Task task, Exception exception) {
		// Only code -38 is treated as a structured reply; every other exception, and a -38 that is
		// not an ApiException, ends in the generic tip.
		if (exception instanceof ApiException && ((ApiException) exception).getCode() == -38) {
			JSONObject json;
			try {
				// If the message is not valid JSON, the catch below prints the trace and no dialog
				// is shown.
				json = new JSONObject(((ApiException) exception).getMessage());
				// status 1 turns on hasChanged, which StarApplyClickListener requires before
				// applying.
				if (1 == json.optInt("status", 0)) {
					activity.hasChanged = true;
				}
				// If the activity is finishing, no new dialog is made, and any earlier dialog may
				// still be shown.
				if (!activity.isFinishing())
					activity.dialog = DialogUtils.showStarApplyDialog(activity, activity.hasChanged, json.optString("tip", ""), activity.clickListener);
				if (activity.dialog != null)
					activity.dialog.show();
			} catch (JSONException e) {
				// After a JSON error, hasChanged and the dialog stay as they were.
				e.printStackTrace();
			}

		} else {
			activity.showTip("设置失败");
		}
	}
}
