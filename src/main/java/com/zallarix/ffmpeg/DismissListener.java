/*
 * Finishes FFmpegRecorderActivity whenever the dialog this listener is attached to is dismissed.
 */
package com.zallarix.ffmpeg;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final FFmpegRecorderActivity activity;

    DismissListener(FFmpegRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
