/*
 * Receives the result of the video publish request. On success it closes the progress dialog,
 * records an analytics event, broadcasts an app event and finishes the activity. On failure it
 * closes the dialog, shows the error and re-enables the publish button. The Object-typed overrides
 * only cast their result and forward it to the typed overloads.
 */
package com.zallarix.lingai.module.circle.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;

import java.util.HashMap;
import com.zallarix.stats.Analytics;
import de.greenrobot.event.EventBus;

class PublishCallback extends ErrorToaster
{
    final PublishVideoActivity activity;
    
    PublishCallback(final PublishVideoActivity activity, final Activity activity2) {
        super(activity2);
        this.activity = activity;
    }
    
    public void onLoadSuccess(final Task task, final HttpResponse2 httpResponse2) {
        LogHelper.info("publishVideo", "onDone");
        DialogUtils.dismissDialog(this.activity.dialog);
        final HashMap hashMap = new HashMap();
        hashMap.put("type", "video");
        Analytics.onEvent(LingAiApplication.getInstance2(), "action_publish_trend", hashMap);
        // Posted on the default EventBus before finishing, so subscribers to AppEvent elsewhere
        // can react while this screen closes.
        EventBus.getDefault().post(new AppEvent(EventType.E));
        this.activity.finish();
    }
    
    @Override
    public void onFlagResult(final FlagTask flagTask, final Object o) {
        // The cast throws ClassCastException if the task delivers a result that is not a String.
        this.onFlagResult(flagTask, (String)o);
    }
    
    public void onFlagResult(final FlagTask flagTask, final String s) {
    }
    
    @Override
    public void onTaskFailed(final Task task, final Exception ex) {
        DialogUtils.dismissDialog(this.activity.dialog);
        LogHelper.info("publishVideo", "onException");
        this.activity.showTip(ex.getMessage());
        // Re-enabled here so the user can tap publish again after a failure.
        this.activity.titleBar.rightButton.setEnabled(true);
    }
    
    @Override
    public void onLoadSuccess(final Task task, final Object o) {
        this.onLoadSuccess(task, (HttpResponse2)o);
    }
}
