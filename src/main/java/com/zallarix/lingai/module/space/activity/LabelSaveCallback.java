/*
 * Handles a successful save the same way as LabelNewSaveCallback, but for MyLabelsActivity: a
 * saved toast, then a LABELS_CHANGED event on the default EventBus, then finish.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;

import de.greenrobot.event.EventBus;

/**
 * The labels are saved: the space hears of it and the screen closes.
 */
class LabelSaveCallback extends ErrorToaster {
    final MyLabelsActivity activity;

    LabelSaveCallback(MyLabelsActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2 response) {
        // The toast is built from the activity, but a shown Toast stays on screen after the finish
        // below.
        Toast.makeText(activity, "标签已保存", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new AppEvent(EventType.LABELS_CHANGED));
        activity.finish();
    }
}
