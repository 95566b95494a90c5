/*
 * Calls activity.showResult(2) when run, so this step can be posted to run later.
 */
package com.zallarix.lingai.module.find.fate.activity;

class ShowStep2Runnable implements Runnable {
    final FateMatchActivity activity;

    ShowStep2Runnable(FateMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showResult(2);
    }
}
