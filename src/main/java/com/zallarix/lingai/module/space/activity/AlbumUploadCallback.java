/*
 * Receives the album upload result. Both outcomes update the state notice through
 * NotificationHelper, with the activity as context. Success also posts REFRESH_ALBUM_ADD on the
 * default EventBus, while failure runs the inherited error handling after the notice.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.notification.NotificationHelper;

import de.greenrobot.event.EventBus;

/**
 * Photos added to the album: the upload notice turns into its result, and the album lists load
 * again (REFRESH_ALBUM_ADD).
 */
class AlbumUploadCallback extends ErrorToaster {
    final AlbumContentActivity activity;

    AlbumUploadCallback(AlbumContentActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2 response) {
        NotificationHelper.showStateNotice(activity, R.drawable.icon_success, "上传成功", true);
        EventBus.getDefault().post(new AppEvent(EventType.REFRESH_ALBUM_ADD));
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        NotificationHelper.showStateNotice(activity, R.drawable.icon_success, "上传失败", true);
        // The notice is updated before super runs, so the upload notice changes even when the
        // error handling follows.
        super.onTaskFailed(task, e);
    }
}
