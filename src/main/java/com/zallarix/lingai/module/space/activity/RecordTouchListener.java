/*
 * Drives the hold-to-record control on RecordVoiceActivity. Every touch event recomputes the
 * microphone view's bounds from the screen size, the view size and the title bar height. DOWN
 * shows the view and posts ResetVoiceRunnable, and MOVE switches the tip text depending on whether
 * the finger is inside. UP hides the view and, after 100 ms, posts either CancelRecordRunnable or
 * StartRecordRunnable, each built with this listener.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ScreenUtils;

/**
 * Press-and-hold recording. Releasing inside the microphone view's area cancels the recording, and
 * releasing outside it finishes the recording.
 */
class RecordTouchListener implements View.OnTouchListener {

	final RecordVoiceActivity activity;

	RecordTouchListener(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tip TextView is looked up on every event, so the microphone layout must contain
		// R.id.tips_text.
		TextView tips = (TextView) activity.microphoneView.findViewById(R.id.tips_text);
		int action = event.getAction();
		// Top edge of the microphone view: minus half the screen height, minus half the view
		// height, plus the title bar height. For example, screen 1920, view 400 and bar 100 give
		// -960 - 200 + 100 = -1060.
		float dialogTopY = -(ScreenUtils.getScreenHeight()) / 2.0f - activity.microphoneView.getHeight() / 2 + activity.titleBar.getHeight();
		// The bottom edge is the top edge plus the full view height; in the example above, -1060 +
		// 400 = -660.
		float dialogBottomY = dialogTopY + activity.microphoneView.getHeight();
		// Horizontal bounds center the view on the screen width. For example, width 1080 and view
		// 400 give a left edge of 340 and a right edge of 740.
		float dialogLeftX = ScreenUtils.getScreenWidth() / 2.0f - activity.microphoneView.getWidth() / 2;
		float dialogRightX = dialogLeftX + activity.microphoneView.getWidth();

		// ACTION_CANCEL and any other action fall to default, so no runnable is posted and the
		// view's visibility is left as it was.
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				LogHelper.info("devtag", "ACTION_DOWN");

				activity.microphoneView.setVisibility(View.VISIBLE);
				// ResetVoiceRunnable runs later on the activity's handler, after this event has
				// returned true.
				activity.handler.post(new ResetVoiceRunnable(this));
				// Returning true on DOWN is needed to receive the following MOVE and UP events.
				return true;
			case MotionEvent.ACTION_UP:
				activity.microphoneView.setVisibility(View.GONE);

				float x = event.getX();
				float y = event.getY();

				// The bounds are strict, so a release exactly on an edge counts as outside and
				// finishes the recording.
				if (x > dialogLeftX && x < dialogRightX && y > dialogTopY && y < dialogBottomY) {
					// 取消录制
					activity.microphoneView.postDelayed(new CancelRecordRunnable(this), 100);
				} else {
					// 结束录制
					activity.microphoneView.postDelayed(new StartRecordRunnable(this), 100);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getX();
				y = event.getY();
				// The tip text follows the same inside test as the UP case.
				if (x > dialogLeftX && x < dialogRightX && y > dialogTopY && y < dialogBottomY) {
					tips.setText("松开手指取消发送");
				} else {
					tips.setText("拖到此处取消");
				}
				LogHelper.info("devtag", "x = " + x + "y = " + y + "dialogLeftX=" + dialogLeftX + "dialogBottomY=" + dialogBottomY);

				break;
			default:
				break;
		}
		// UP and MOVE reach this line and return false, so the touched view's own touch handling
		// also receives those events.
		return false;
	}

}
