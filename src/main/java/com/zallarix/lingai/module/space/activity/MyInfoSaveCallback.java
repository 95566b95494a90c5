/*
 * Chains two requests: the URL returned by the first request becomes the argument of a
 * set-background request, whose outcome goes to the activity's skinChangeCallback.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.api.SpaceRequests;

class MyInfoSaveCallback extends ErrorToaster<HttpResponse2> {
    final MyInfoActivity infoActivity;

    MyInfoSaveCallback(MyInfoActivity myInfoActivity, Activity activity){
        super(activity);

        this.infoActivity = myInfoActivity;
    }

    @Override
    public void onDataLoaded(Task task, HttpResponse2 response) {
        // No empty check is made here; the body is forwarded as received.
        String url = (String)response.getBody();
        SpaceRequests.startSetBackground(url, infoActivity.skinChangeCallback);
    }
}
