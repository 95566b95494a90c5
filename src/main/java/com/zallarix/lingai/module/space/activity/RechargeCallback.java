/*
 * Stores the PriceModel body on RechargeCoinActivity and calls showPriceList. A null body leaves
 * the previous priceModel and list in place. PriceCallback reuses this class for the reload after
 * a payment.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.PriceModel;

/**
 * The coin packages and the balance: shown in the recharge screen.
 */
class RechargeCallback extends ErrorToaster<PriceModel> {

	final RechargeCoinActivity activity;

	RechargeCallback(RechargeCoinActivity activity, Activity host) {
		super(host);
		this.activity = activity;
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<PriceModel> response) {
		if (response.getBody() != null) {
			activity.priceModel = response.getBody();
			activity.showPriceList();
		}
	}
}
