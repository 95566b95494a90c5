/*
 * Drives hold-to-talk recording on the voice button. A press shows the microphone panel and starts
 * the countdown, moves update the hint text, and a lift or cancel posts a recorder runnable 100 ms
 * later. Move, up and cancel each recompute the same hit box in the button's coordinates. The box
 * is centred horizontally on the button and placed vertically from the heights of the screen
 * panels, the microphone panel and the title bar.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ScreenUtils;

class VoiceTouchListener implements View.OnTouchListener {

    final WhisperActivity activity;

    VoiceTouchListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // The hint TextView is looked up again on every touch event.
        TextView textView = (TextView) activity.microphoneLayout.findViewById(R.id.tips_text);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.inputBox.voiceRecordView.setPressed(true);
                activity.microphoneLayout.setVisibility(View.VISIBLE);
                // Returning true claims the gesture, so the later MOVE, UP and CANCEL events reach
                // this listener.
                activity.startCountdown();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Example: a bottom panel of 200, a microphone panel of 300, a title bar of 100
                // and a top panel of 50 give y1 = -100 - 150 + 100 + 25 = -125 and y2 = 175.
                // microphoneLayout.getHeight()/2 is integer division.
                float y1 = -ScreenUtils.getBottomPanelHeight()/2.0F
                        - activity.microphoneLayout.getHeight()/2
                        + activity.titleBar.getHeight()
                        + ScreenUtils.getTopPanelHeight()/2;
                float y2 = y1 + activity.microphoneLayout.getHeight();
                // Example: a button width of 600 and a panel width of 300 give x1 = 150 and x2 =
                // 450.
                float x1 = activity.inputBox.voiceRecordView.getWidth()/2
                        - activity.microphoneLayout.getWidth()/2;
                float x2 = x1 + activity.microphoneLayout.getWidth();
                // The comparisons are strict, so a touch exactly on an edge counts as outside.
                if (e.getX() > x1 && e.getX() < x2
                        && e.getY() > y1 && e.getY() < y2) {
                    // Inside the box the hint reads "release to cancel sending"; outside it reads
                    // "drag here to cancel".
                    textView.setText("松开手指取消发送");
                } else {
                    textView.setText("拖到此处取消");
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                float y1 = -ScreenUtils.getBottomPanelHeight()/2.0F
                        - activity.microphoneLayout.getHeight()/2
                        + activity.titleBar.getHeight()
                        + ScreenUtils.getTopPanelHeight()/2;
                float y2 = y1 + activity.microphoneLayout.getHeight();
                float x1 = activity.inputBox.voiceRecordView.getWidth()/2
                        - activity.microphoneLayout.getWidth()/2;
                float x2 = x1 + activity.microphoneLayout.getWidth();
                if (e.getX() > x1 && e.getX() < x2
                        && e.getY() > y1 && e.getY() < y2) {
                    // Inside the box, FinishRecordRunnable (cancelRecord) is posted; outside,
                    // CancelRecordRunnable (stopRecord) is posted. Both go to the button's queue
                    // with a 100 ms delay.
                    activity.inputBox.voiceRecordView.postDelayed(new FinishRecordRunnable(this), 100);
                } else {
                    activity.inputBox.voiceRecordView.postDelayed(new CancelRecordRunnable(this), 100);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                float y1 = -ScreenUtils.getBottomPanelHeight()/2.0F
                        - activity.microphoneLayout.getHeight()/2
                        + activity.titleBar.getHeight()
                        + ScreenUtils.getTopPanelHeight()/2;
                float y2 = y1 + activity.microphoneLayout.getHeight();
                float x1 = activity.inputBox.voiceRecordView.getWidth()/2
                        - activity.microphoneLayout.getWidth()/2;
                float x2 = x1 + activity.microphoneLayout.getWidth();
                if (e.getX() > x1 && e.getX() < x2
                        && e.getY() > y1 && e.getY() < y2) {
                    // Inside the box, FinishCancelRunnable (cancelRecord) is posted; outside,
                    // AbortCancelRunnable (stopRecord) is posted.
                    activity.inputBox.voiceRecordView.postDelayed(new FinishCancelRunnable(this), 100);
                } else {
                    activity.inputBox.voiceRecordView.postDelayed(new AbortCancelRunnable(this), 100);
                }
                break;
            }
        }
        // MOVE, UP and CANCEL all reach this false return. Later events still arrive because DOWN
        // was consumed.
        return false;
    }

}
