/*
 * Reacts to a video download for the playback activity: every outcome hides the progress bar and
 * shows the tips text, a delivered file is played by its absolute path, and a failure closes the
 * activity. The file may arrive through onFileResult or as the onSuccess body, and both are
 * handled alike.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

import java.io.File;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class VideoDownloadCallback extends FileCallback {

    final VideoPlayActivity2 activity;

    VideoDownloadCallback(VideoPlayActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFileResult(FlagTask task, File file) {
        this.activity.tipsText.setVisibility(View.VISIBLE);
        this.activity.progressBar.setVisibility(View.GONE);
        if (file != null) {
            this.activity.playVideo(file.getAbsolutePath());
        }
    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        this.activity.tipsText.setVisibility(View.VISIBLE);
        this.activity.progressBar.setVisibility(View.GONE);
        if (response.getBody() != null) {
            // The body is cast to File because the raw HttpResponse2 carries no type.
            this.activity.playVideo(((File) response.getBody()).getAbsolutePath());
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        this.activity.tipsText.setVisibility(View.VISIBLE);
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.finish();
    }
}
