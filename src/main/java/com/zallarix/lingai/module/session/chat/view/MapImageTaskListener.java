/*
 * Receives MapImageTask results. On completion it casts the result to Bitmap and sets it on the
 * owner's body ImageView. Start and failure are ignored, so a failed render leaves the image as it
 * was.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zallarix.lib.task.Task;

class MapImageTaskListener implements Task.TaskListener {

    final MapChatView owner;

    MapImageTaskListener(MapChatView owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskStarted(Task task) {
    }

    public void onBitmapLoaded(Task task, Bitmap bitmap) {
        ImageView imageView = (ImageView) this.owner.bodyView;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onBitmapLoaded(task, (Bitmap) result);
    }
}
