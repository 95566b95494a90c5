/*
 * Drives press-and-hold recording from the record button. Pressing starts recording, and releasing
 * posts message 2 to uiHandler carrying stopRequested. Sliding sets stopRequested according to
 * whether the finger is still inside the button. slideCancel holds the last accepted Y, so moves
 * smaller than touchSlop are ignored, and every event is consumed.
 */
package com.zallarix.ffmpeg;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.lingai.R;

class RecordButtonTouchListener
implements View.OnTouchListener {
    final FFmpegRecorderActivityAPI21 activity;

    RecordButtonTouchListener(FFmpegRecorderActivityAPI21 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            default: {
                return true;
            }
            // finger down: remember the touch position and start recording
            case MotionEvent.ACTION_DOWN: {
                this.activity.slideCancel = motionEvent.getY();
                this.activity.startButton.setImageResource(R.drawable.btn_xsp_02);
                this.activity.startRecording();
                return true;
            }
            // finger up or gesture cancelled: stop recording
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.activity.startButton.setImageResource(R.drawable.btn_xsp_01);
                // Posted only while a recording runs and is not already stopping, so a release
                // during a stop sends nothing more.
                if (this.activity.isRecording && !this.activity.isStopping) {
                    Message message = this.activity.uiHandler.obtainMessage(2, this.activity.stopRequested);
                    this.activity.uiHandler.sendMessage(message);
                    return true;
                }
                return true;
            }
            // finger moved: handled below
            case MotionEvent.ACTION_MOVE: 
        }
        float y = motionEvent.getY();
        // Example: with touchSlop 16 and a last Y of 100, a move to 110 is ignored and a move to
        // 130 becomes the new reference.
        if (Math.abs(y - this.activity.slideCancel) < this.activity.touchSlop) {
            return true;
        }
        this.activity.slideCancel = y;
        // Inside the button clears stopRequested and shows one fixed prompt; outside sets it and
        // shows the other, so releasing there passes true in message 2.
        if (this.activity.isTouchInsideButton(motionEvent)) {
            this.activity.stopRequested = false;
            this.activity.infoText.setText("\u4e0a\u6ed1\u53d6\u6d88");
            return true;
        }
        this.activity.stopRequested = true;
        this.activity.infoText.setText("\u677e\u624b\u53d6\u6d88");
        return true;
    }
}
