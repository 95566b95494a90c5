/*
 * Calls activity.showResult(3) when run, so this step can be posted to run later.
 */
package com.zallarix.lingai.module.find.fate.activity;

class ShowStep3Runnable implements Runnable {
    final FateMatchActivity activity;

    ShowStep3Runnable(FateMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showResult(3);
    }
}
