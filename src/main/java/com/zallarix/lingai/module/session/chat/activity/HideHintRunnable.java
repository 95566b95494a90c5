/*
 * Hides the preview layout if the activity exists, is not finishing, and the layout is still
 * visible. Here 0 and 8 are View.VISIBLE and View.GONE.
 */
package com.zallarix.lingai.module.session.chat.activity;

class HideHintRunnable implements Runnable {


    HideHintRunnable(WhisperActivity.PreviewImageTask task) {
        this.owner = task;
    }

    final WhisperActivity.PreviewImageTask owner;

    @Override
    public void run() {
        if ((owner.activity != null) && (!owner.activity.isFinishing()) && (owner.activity.previewLayout.getVisibility() == 0)) {
            owner.activity.previewLayout.setVisibility(8);
        }
    }
}
