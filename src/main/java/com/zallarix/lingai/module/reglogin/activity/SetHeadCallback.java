/*
 * Handles the reply to the recovery-code request on SetHeadActivity and chains the next step. It
 * parses uid and code from the JSON body into the owner, renders them into a bitmap, and saves it
 * as a PNG named after the uid. It then shows a new loading dialog and starts the task from
 * RegLoginTaskLauncher.startCaptchaTask, whose result goes to owner.headUploadListener. A negative
 * uid or a failed request stops the chain there.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.storage.FileStorage;

class SetHeadCallback extends ErrorToaster<String> {
    final SetHeadActivity owner;

    SetHeadCallback(SetHeadActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, String data) {
    }

    /**
     * The body is expected to be JSON holding "uid" and "code". If parsing fails, join is left
     * empty and the missing uid is treated as failure.
     */
    @Override
    public void onTaskCompleted(Task task, HttpResponse2 result) {
        String json = (String)result.getBody();
        JSONObject join = null;
        try {
            join = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            join = new JSONObject();
        }
        // optInt returns -1 when uid is absent or not numeric, and the check below treats that as
        // failure. For example, a body of {"code":"ab"} gives recoverId -1. A missing code becomes
        // the empty string.
        owner.recoverId = join.optInt("uid", -1);
        owner.photoPath = join.optString("code", "");
        // A missing or negative uid is treated as failure: the dialog closes, the button is
        // enabled again and no upload starts.
        if (owner.recoverId < 0) {
            if (owner.loadingDialog != null) {
                owner.loadingDialog.dismiss();
            }
            owner.nextStepText.setEnabled(true);
            Toast.makeText(owner, "获取恢复码失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Save the recovery code image before uploading the head picture
        Bitmap bmp = owner.createRecoverBitmap(owner.recoverId, owner.photoPath);
        try {
            // The path is built first so saveBitmapPng has a target. Its return value then
            // replaces headPath, and an empty return is routed into the save-failed branch by the
            // thrown exception.
            owner.headPath = FileStorage.getStorageDir() + "/" + owner.recoverId + ".png";
            owner.headPath = ImageFileUtil.saveBitmapPng(bmp, owner.headPath);
            if (TextUtils.isEmpty(owner.headPath)) {
                throw new Exception("图片保存失败");
            } else {
                Toast.makeText(owner, "图片保存成功，保存路径：" + owner.headPath, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(owner, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        // No dialog is shown on a finishing activity, since showing a dialog on a closing window
        // can throw a window-token error.
        if (!owner.isFinishing()) {
            owner.loadingDialog = DialogUtils.showLoadingDialog(owner, "正在设置头像...");
        }
        // This starts whether or not the image save above succeeded.
        RegLoginTaskLauncher.startCaptchaTask(owner.protraitPath, owner.headUploadListener);
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        // Closing the dialog and re-enabling nextStepText lets the user retry the step.
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.nextStepText.setEnabled(true);
        Toast.makeText(owner, "获取恢复码失败", Toast.LENGTH_SHORT).show();
    }
}
