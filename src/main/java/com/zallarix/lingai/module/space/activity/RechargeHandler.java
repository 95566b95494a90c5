/*
 * Handles the payment message on the recharge screen. Only what 1 is read, and msg.obj must then
 * be a String array whose first element AlipayModel.isPaid checks. On a paid result it shows a
 * tip, calls reportRechargeEvent, posts GOLD_INFO_CHANGED and fetches the packages again into
 * priceCallback.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Handler;
import android.os.Message;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.AlipayModel;

import de.greenrobot.event.EventBus;

/**
 * Payment results of the coin packages (what 1, obj {result, orderid}): a finished payment is
 * reported and the balance loaded again; any other result leaves the coins as they were.
 */
class RechargeHandler extends Handler {

	final RechargeCoinActivity activity;

	RechargeHandler(RechargeCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		if (AlipayModel.isPaid(((String[]) msg.obj)[0])) {
			activity.showTip("充值成功");
			activity.reportRechargeEvent();
			EventBus.getDefault().post(new AppEvent(EventType.GOLD_INFO_CHANGED));
			SpaceRequests.getRechargeInfo(activity, "alipaygold", 3, activity.priceCallback);
		} else {
			activity.showTip("支付未完成");
		}
	}
}
