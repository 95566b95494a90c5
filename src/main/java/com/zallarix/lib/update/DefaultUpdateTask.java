/*
 * UpdateTask used when a caller supplies none; all three hooks do nothing and updateLastWriteTime
 * returns null.
 */
package com.zallarix.lib.update;

import android.content.Context;


final class DefaultUpdateTask extends UpdateTask {

    DefaultUpdateTask(Context context) {
        super(context);
    }

    @Override
    protected void onPingComplete(Object response) {
    }

    @Override
    protected UpdateInfo updateLastWriteTime() {
        return null;
    }

    @Override
    protected void processRequest(Object unused) {
    }
}
