/*
 * A background thread turns one of three string-array scripts, chosen by mode, into
 * RecordVoiceModel items. It sends each item to the activity's handler as message 100, sleeping
 * between sends. arg1 is 1 on the last item and -1 on the others. Mode 2 also marks the activity
 * as having recorded, and it uses the activity's recorded audio path and length for voice lines.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Message;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.model.RecordVoiceModel;

class RecordVoiceThread extends Thread {

	final RecordVoiceActivity activity;

	final int mode;

	RecordVoiceThread(RecordVoiceActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		String[] string = null;
		long ms = 0;
		// Only modes 1, 2 and 3 pick a script; ms stays 0 outside mode 1, so those items are sent
		// back to back.
		switch (mode) {
			case 1:
				string = activity.getResources().getStringArray(R.array.record_first);
				ms = 2000;
				break;
			case 2:
				string = activity.getResources().getStringArray(R.array.record_second);
				activity.hasRecorded = true;
				break;
			case 3:
				string = activity.getResources().getStringArray(R.array.record_three);
				break;
		}

		int strlen = string.length;
		RecordVoiceModel model;
		for (int index = 0; index < strlen; index++) {

			model = new RecordVoiceModel();
			model.body = string[index];
			model.order = index;

			// The animation flag is true only after the first item in mode 1, e.g. mode 1 index 0
			// is false, index 1 true, and every mode 2 item false.
			if (index == 0 || mode != 1) model.animationstate = false;
			else model.animationstate = true;

			// Lines with the voice marker become type 1001: mode 1 uses direction 0 and a fixed
			// length of 27, and mode 2 uses direction 1 with the recorded file. In mode 3 the
			// marker falls to the plain type 1000 branch.
			if (string[index].contains("[voice]") && mode == 1) {

				model.direction = 0;
				model.type = 1001;
				model.vl = 27;
				model.updatestate = 1012;

			} else if (string[index].contains("[voice]") && mode == 2) {

				model.direction = 1;
				model.type = 1001;
				model.body = activity.audioPath;
				model.vl = activity.voiceLength;
				model.updatestate = 1012;

			} else {

				model.direction = 0;
				model.type = 1000;

			}

			Message message = activity.handler.obtainMessage();
			message.what = 100;

			// With three lines, arg1 goes -1, -1, 1.
			if (index >= strlen - 1) {
				message.arg1 = 1;
			} else {
				message.arg1 = -1;
			}
			message.obj = model;

			activity.handler.sendMessage(message);

			// The sleep follows every send, including the last; four mode 1 lines take about 8
			// seconds. An interrupt is only printed, and the loop goes on.
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
