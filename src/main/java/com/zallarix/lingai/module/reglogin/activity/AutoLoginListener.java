/*
 * Handles the stored-account lookup for LoadingActivity. It keeps any Account carried in the
 * message, marks the data as ready and asks the loading screen to try to move on.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.os.Message;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.module.common.model.Account;

/**
 * Receives the stored account (null when none) and lets the loading screen go on.
 */
class AutoLoginListener extends BaseHttpTask {
    final LoadingActivity owner;

    AutoLoginListener(LoadingActivity owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void handle(Message msg) {
        if (msg.obj instanceof Account) {
            owner.account = (Account) msg.obj;
        }
        // Set even when no Account arrived, so tryStartActivity is always signalled once this
        // result comes in.
        owner.dataReady = true;
        owner.tryStartActivity();
    }
}
