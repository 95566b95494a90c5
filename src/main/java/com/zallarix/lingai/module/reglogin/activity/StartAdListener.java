/*
 * Stores the StartAd delivered by the start-ad request on LoadingActivity, where tryStartActivity
 * picks it up.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;
import android.os.Message;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.module.reglogin.model.StartAd;

/**
 * Keeps the start ad for tryStartActivity; a failed request leaves the empty default.
 */
class StartAdListener extends BaseHttpTask {
    final LoadingActivity owner;

    StartAdListener(LoadingActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void handle(Message msg) {
        // Any other payload, such as a failure, is ignored, so startAd keeps whatever value it
        // held before.
        if (msg.obj instanceof StartAd) {
            owner.startAd = (StartAd) msg.obj;
        }
    }
}
