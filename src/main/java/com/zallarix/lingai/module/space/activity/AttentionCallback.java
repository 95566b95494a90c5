/*
 * Handles the add-to-circle request on the user space screen. Success closes any open dialog,
 * redraws the attention button from user.relation, opens one of two SpaceDialogs and posts
 * ATTENTION_CHANGED with the user id and relation. Failure only closes the dialog before the
 * inherited error handling.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;

import de.greenrobot.event.EventBus;

/**
 * The user was added to the circle: the button follows the new relation, and a mutual circle
 * (bit 0x100) gets the "相互有感觉" page, a one-way one the "圈成功" tip.
 */
class AttentionCallback extends ErrorToaster {
    final UserSpaceActivity activity;

    AttentionCallback(UserSpaceActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2 response) {
        if (activity.dialog != null)
            activity.dialog.dismiss();
        // The relation is read after the request, so this relies on the request having already
        // updated user.relation.
        activity.bindAttentionState(activity.user.relation);
        // Example: relation 0x101 has the 0x100 bit and gets the mutual dialog, while 0x001 gets
        // the success tip.
        if ((activity.user.relation & 0x100) > 0) {
            // The new dialog replaces activity.dialog, so a later dismiss closes it.
            activity.dialog = SpaceDialogs.createCircleEachotherDialog(activity, activity.user, false);
        } else {
            activity.dialog = SpaceDialogs.createCircleSucceedDialog(activity, activity.user.gender, null);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("userId", activity.user.id);
        bundle.putInt("contact", activity.user.relation);
        EventBus.getDefault().post(new AppEvent(EventType.ATTENTION_CHANGED, bundle));
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        if (activity.dialog != null)
            activity.dialog.dismiss();
        super.onTaskFailed(task, e);
    }
}
