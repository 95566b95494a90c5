/*
 * Adapts the task callbacks of BaseHttpTask for an activity. onTaskStarted calls the onPreExecute
 * hook, and onFinish wraps the NetResult in a TaskResult and passes it to done. The activity is
 * kept for showError.
 */
package com.zallarix.lib.http.base;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.http.task.NetResult;
import com.zallarix.lib.task.Task;

/**
 * A task listener for a screen: onPreExecute as the task starts, then done with the outcome as a
 * TaskResult; showError shows a failure as a toast.
 */
public abstract class BaseHttpCallback<T> extends BaseHttpTask<Object, Object> {

    protected final Activity activity;

    public BaseHttpCallback(Activity activity) {
        this.activity = activity;
    }

    protected abstract void done(T result);

    protected void onPreExecute() {
    }

    @Override
    public void onTaskStarted(Task task) {
        onPreExecute();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onFinish(NetResult result) {
        // The unchecked cast only holds when T is TaskResult or a supertype of it.
        done((T) new TaskResult(result));
    }

    public void showError(String message) {
        // A null message shows nothing, and no toast appears once the activity is finishing.
        if (message != null && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
