/*
 * An HTTP task callback for HomeActivity. Its two onTaskCompleted overrides cast the raw result
 * and pass it to a typed hook: a FlagTask result goes to onFlagAck as a String, and any other
 * task's result goes to onTaskSuccess as an HttpResponse2. The hooks and onTaskFailed are empty
 * here.
 */
package com.zallarix.lingai.module.common.activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class HomeActivityCallback extends BaseHttpTask {

    final HomeActivity activity;

    HomeActivityCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onFlagAck(task, (String) result);
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onTaskSuccess(task, (HttpResponse2) result);
    }

    public void onTaskSuccess(Task task, HttpResponse2 response) {
    }

    @Override
    public void onTaskFailed(Task task, Exception exception) {
    }

    public void onFlagAck(FlagTask task, String flag) {
    }

}
