/*
 * After the user is put on the blacklist, shows a toast and broadcasts CONTACT_CHANGED with the
 * user's id and relation.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;

import de.greenrobot.event.EventBus;

/**
 * The user was put on the black list. The request has already updated user.relation; other screens hear of it.
 */
class ShareCallback extends ErrorToaster {
    final UserSpaceActivity activity;

    ShareCallback(UserSpaceActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2 response) {
        // The toast shows only on success; failures are left to ErrorToaster.
        Toast.makeText(activity, "已加入黑名单", Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        // Subscribers read the keys "userId" and "contact" from this bundle.
        bundle.putInt("userId", activity.user.id);
        // relation is read when the event is built, so it carries whatever value user.relation
        // holds at that moment.
        bundle.putInt("contact", activity.user.relation);
        EventBus.getDefault().post(new AppEvent(EventType.CONTACT_CHANGED, bundle));
    }
}
