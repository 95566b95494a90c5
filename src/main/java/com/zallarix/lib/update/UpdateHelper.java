/*
 * Builds a plain GET request for an UpdateInfo's download url, and runs an update check task on
 * the application's secondary executor.
 */
package com.zallarix.lib.update;

import android.content.Context;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.task.BaseHttpTask;

public class UpdateHelper {

    public static HttpRequest2 buildDownloadRequest(UpdateInfo info) {
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(info.url);
        request.setMethod("GET");
        return request;
    }

    public static void checkUpdate(Context context, BaseHttpTask listener, UpdateTask task) {
        // A null task is replaced by a DefaultUpdateTask for this context.
        if (task == null)
            task = new DefaultUpdateTask(context);
        task.setTaskListener(listener);
        BaseApplication.getInstance().getSecondaryExecutor().execute(task);
    }
}
