/*
 * Turns a press-and-hold on FFmpegRecorderActivity's start button into a recording. Pressing
 * starts it, and moving updates whether a release would cancel. Lifting or a canceled gesture
 * sends message 2 carrying activity.finished so the handler stops the recording. Returning true
 * for every event keeps the rest of the gesture coming here.
 */
package com.zallarix.ffmpeg;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.lingai.R;

class RecordTouchListener implements View.OnTouchListener {

    final FFmpegRecorderActivity activity;

    RecordTouchListener(FFmpegRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // displayScale holds the last Y used for the slop check.
                activity.displayScale = event.getY();
                activity.startButton.setImageResource(R.drawable.btn_xsp_02);
                activity.startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                float newDisplayScale = event.getY();
                // Moves shorter than touchSlop are ignored: with an 8 px slop, a move from 500 to
                // 505 does nothing, and the stored Y updates only on larger moves.
                if (Math.abs(newDisplayScale - activity.displayScale) < activity.touchSlop) {
                    break;
                } else {
                    activity.displayScale = newDisplayScale;
                }
                // finished becomes true when the finger is outside the button, meaning a release
                // discards the recording.
                if (activity.isTouchInsideButton(event)) {
                    activity.finished = false;
                    activity.infoText.setText("上滑取消");
                } else {
                    activity.finished = true;
                    activity.infoText.setText("松手取消");
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activity.startButton.setImageResource(R.drawable.btn_xsp_01);
                // The stop is sent only for a recording in progress whose stop was not already
                // requested.
                if (activity.recording && !activity.stopRequested) {
                    Message message = activity.handler
                            .obtainMessage(2, activity.finished);
                    activity.handler.sendMessage(message);
                }
                break;
        }

        return true;
    }
}
