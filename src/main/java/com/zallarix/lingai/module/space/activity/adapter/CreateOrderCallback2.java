/*
 * Handles the reply to an order-creation request for a pay panel: a non-empty id from the reply
 * body goes to the panel's pay method, and any other result re-enables the pay button.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;

class CreateOrderCallback2 extends ErrorToaster {

	final PayAdapter.PayPanel panel;

	CreateOrderCallback2(PayAdapter.PayPanel panel, Activity activity) {
		super(activity);
		this.panel = panel;
	}

	@Override
    public void onTaskCompleted(FlagTask flagTask, Object o) {
        onOrderId(flagTask, (String) o);
    }

    public void onOrderId(FlagTask flagTask, String s) {}

	public void onOrderResponse(Task task, HttpResponse2 result) {
		String id = (String) result.getBody();
		// TextUtils.isEmpty treats null and empty ids the same way, and both leave the button
		// enabled so the user can retry.
		if (!TextUtils.isEmpty(id)) {
			panel.pay(id);
		} else {
			panel.payButton.setEnabled(true);
		}
	}

	@Override
	public void onTaskFailed(Task task, Exception error) {
		((TitleActivity) activity).showTip("创建订单失败");
		// The base toaster's failure handling is not called; the activity must be a TitleActivity
		// for the fixed tip to show.
		panel.payButton.setEnabled(true);
	}

	@Override
	public void onTaskCompleted(Task task, Object o) {
		onOrderResponse(task, (HttpResponse2) o);
	}
}
