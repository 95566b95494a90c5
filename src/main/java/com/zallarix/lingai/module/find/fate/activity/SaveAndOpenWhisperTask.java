package com.zallarix.lingai.module.find.fate.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;

/**
 * Stores the matched user locally off the main thread, then opens chat with that user.
 */
class SaveAndOpenWhisperTask extends AsyncTask<Void, Void, Void> {
    final FateMatchActivity activity;

    SaveAndOpenWhisperTask(FateMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            LingAiApplication.getInstance2().getDao().getUserDao().insert(activity.fateUser);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        activity.startActivity(WhisperActivity.createIntent(activity, activity.fateUser));
    }
}
