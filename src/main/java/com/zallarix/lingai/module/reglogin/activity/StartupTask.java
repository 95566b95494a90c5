/*
 * Runs at launch. Off the main thread, it rebuilds the application's Push from the pushMsg string
 * saved in SharedPrefs. Back on the main thread, it calls LoadingActivity.scheduleStart.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.reglogin.model.Push;

/**
 * Restores the start-up configuration saved by the last PushRequest, then starts the loading
 * screen's minimum display time.
 */
class StartupTask extends AsyncTask<Void, Void, Void> {
    final LoadingActivity owner;

    StartupTask(LoadingActivity owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String pushMsg = SharedPrefs.getString2(SharedPrefs.pushMsg, null);
        // Runs only when a saved string exists and no Push is set yet, so a configuration already
        // in memory is never replaced.
        if (!TextUtils.isEmpty(pushMsg) && LingAiApplication.getInstance2().getPush() == null) {
            try {
                LingAiApplication.getInstance2().setPush(new Push(pushMsg));
            } catch (Exception e) {
                // A string that Push cannot parse is logged and skipped; scheduleStart still runs.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        owner.scheduleStart();
    }
}
