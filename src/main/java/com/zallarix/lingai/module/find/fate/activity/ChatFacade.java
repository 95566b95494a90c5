/*
 * AsyncTask that writes the activity's fateUser into the local user table off the main thread,
 * then opens a whisper chat with that user on the main thread.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;

/**
 * Stores the matched user locally off the main thread, then opens chat with that user.
 */
class ChatFacade extends AsyncTask<Void, Void, Void> {
    final FateMatchActivity activity;

    ChatFacade(FateMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Any failure, including an Error, is caught, so the chat still opens.
            LingAiApplication.getInstance2().getDao().getUserDao().insertOrReplace(activity.fateUser);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            error = throwable.getMessage();
        }
        return null;
    }

    /**
     * Message of the failure in doInBackground; null when the insert went through.
     */
    String error;

    /**
     * The user could not be stored; chat opens all the same.
     */
    protected void onError(String error) {
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (error != null) {
            onError(error);
        }
        // Runs whether or not the insert failed.
        activity.startActivity(WhisperActivity.createIntent(activity, activity.fateUser));
    }
}
