/*
 * AsyncTask run with the shown user as its argument. The relation is read from the database on a
 * worker thread, then written into the activity's user, and the user is rebound on the main
 * thread.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.User;

/**
 * Reads the stored relation with the user off the main thread, then shows it.
 */
class ShowCaseBoyCallback extends AsyncTask<User, Void, Integer> {

    final WhisperSettingActivity activity;

    ShowCaseBoyCallback(WhisperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(User... users) {
        // Only the first user passed is read, so execute needs at least one.
        return LingAiApplication.getInstance2().getDao().getRelationDao().getRelation(users[0].id);
    }

    @Override
    protected void onPostExecute(Integer relation) {
        activity.user.relation = relation;
        activity.bindUser(activity.user, false);
    }
}
