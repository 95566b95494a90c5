/*
 * Handles the photo wall info request for PhotoWallActivity. A response through the Task overload
 * is stored as the activity's model. If that model carries at least one photo, loadPhotos is
 * called; otherwise a toast says there are no new pictures yet. Failures fall through to
 * ErrorToaster, and the FlagTask overload forwards to an empty hook.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.PhotoWallModel;

/**
 * 获取照片墙信息回调
 */
class PhotoWallInfoCallback extends ErrorToaster {
    final PhotoWallActivity photoWallActivity;

    PhotoWallInfoCallback(PhotoWallActivity photoWallActivity, Activity activity) {
        super(activity);
        this.photoWallActivity = photoWallActivity;
    }

    public void onInfoLoaded(FlagTask task, PhotoWallModel info) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        onInfoLoaded(task, (PhotoWallModel) data);


    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        super.onTaskFailed(task, ex);

    }

    public void onInfoResult(Task task, HttpResponse2 result) {
        // The model is assigned before the photo check, so it is replaced even when its photo list
        // is null or empty.
        photoWallActivity.model = (PhotoWallModel) result.getBody();
        if (photoWallActivity.model.photos != null && photoWallActivity.model.photos.size() > 0) {
            photoWallActivity.loadPhotos();
        } else {
            Toast.makeText(photoWallActivity, "目前没有最新的图片，请稍后再试", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        onInfoResult(task, (HttpResponse2) data);
    }
}
