/*
 * Handler on PresentListActivity that turns message 1 into a top-up tip; every other what value is
 * ignored.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The present shop's handler: message 1 comes from a send that the server refused for too few
 * coins (code -43).
 */
class PresentHandler extends Handler {

	final PresentListActivity activity;

	PresentHandler(PresentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showTip("金币不足，请先充值");
		}
	}
}
