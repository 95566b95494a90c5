/*
 * Merges a newly fetched batch of photos into PhotoWallActivity. A non-empty batch resets the
 * countdown from the response's second value and records the start time. It then inserts the
 * photos into the activity's list, refreshes the adapter and blurs the background. An empty or
 * null batch shows a toast and cancels the activity's timer. Failures go to ErrorToaster, and the
 * FlagTask overload forwards to an empty hook.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.find.model.PhotoWallModel;

import java.util.ArrayList;

/**
 * 获取图片列表回调
 */
class PhotoWallPhotosCallback extends ErrorToaster {
    final PhotoWallActivity photoWallActivity;

    PhotoWallPhotosCallback(PhotoWallActivity photoWallActivity, Activity activity) {
        super(activity);
        this.photoWallActivity = photoWallActivity;
    }

    public void onPhotosLoaded(FlagTask task, PhotoWallModel photos) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        onPhotosLoaded(task, (PhotoWallModel) data);


    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        super.onTaskFailed(task, ex);

    }

    public void onPhotosResult(Task task, HttpResponse2 result) {
        ArrayList<TPhoto> tPhotos = ((PhotoWallModel) result.getBody()).photos;
        if (tPhotos != null && tPhotos.size() > 0) {
            // countdownSeconds is static, so the new interval is shared by every PhotoWallActivity
            // instance; remainingSeconds and startTime restart the countdown from now.
            PhotoWallActivity.countdownSeconds = ((PhotoWallModel) result.getBody()).second;
            photoWallActivity.remainingSeconds = PhotoWallActivity.countdownSeconds;
            photoWallActivity.startTime = System.currentTimeMillis();
            int position = photoWallActivity.photos.size();
            // 新照片插入到最后一项之前
            photoWallActivity.photos.addAll(position - 1, tPhotos);
            photoWallActivity.adapter.notifyDataSetChanged();
            // Index position - 1 was the last slot before insertion and now holds the first new
            // photo. For example, with 3 items the batch goes in at index 2, and that photo's
            // midUrl blurs the background.
            ImageUtils.displayBlurredImage(((TPhoto) photoWallActivity.photos.get(position - 1)).midUrl, photoWallActivity.backgroundView, true, 10);

        } else {
            Toast.makeText(photoWallActivity, "没有照片", Toast.LENGTH_SHORT).show();
            photoWallActivity.timer.cancel();
        }

    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        onPhotosResult(task, (HttpResponse2) data);
    }
}
