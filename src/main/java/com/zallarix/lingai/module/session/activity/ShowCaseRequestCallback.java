/*
 * Base of the settings screen's relation callbacks; subclasses only pass their constructor
 * arguments through. Success closes the activity's dialog if one is open, then posts
 * RELATION_CHANGED on the default EventBus. Failure rebinds the user before the inherited error
 * handling runs.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;

import de.greenrobot.event.EventBus;

/**
 * A relation request of the chat details screen (star friend, circle, black list) is done: the
 * request has already set the user's relation bits, so they are broadcast to every screen showing
 * this user, this one included. A failure redraws the old state and shows the error.
 */
class ShowCaseRequestCallback extends ErrorToaster {

    final WhisperSettingActivity activity;

    ShowCaseRequestCallback(WhisperSettingActivity settingActivity, Activity context) {
        super(context);
        this.activity = settingActivity;
    }

    @Override
    public void onTaskCompleted(Task task, Object response) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // The bundle reads activity.user at completion time, so it carries whatever relation bits
        // the user holds then. It uses the same "userId" and "contact" keys that AttentionCallback
        // posts with ATTENTION_CHANGED.
        Bundle bundle = new Bundle();
        bundle.putInt("userId", activity.user.id);
        bundle.putInt("contact", activity.user.relation);
        EventBus.getDefault().post(new AppEvent(EventType.RELATION_CHANGED, bundle));
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // The redraw runs before super, so the old state is back on screen when the error shows.
        activity.bindUser(activity.user, false);
        super.onTaskFailed(task, e);
    }
}
