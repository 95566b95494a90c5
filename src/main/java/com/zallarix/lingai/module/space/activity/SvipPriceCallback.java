/*
 * Handles the SVIP price reply and passes the package list to the screen's PayAdapter.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.PriceModel;

/**
 * The SVIP packages on sale: listed on the SVIP screen.
 */
class SvipPriceCallback extends ErrorToaster<PriceModel> {

	final SvipMoreActivity activity;

	SvipPriceCallback(SvipMoreActivity activity, Activity host) {
		super(host);
		this.activity = activity;
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<PriceModel> response) {
		// A null body leaves the current prices unchanged.
		if (response.getBody() != null) {
			activity.payAdapter.setPrices(response.getBody().priceList);
		}
	}
}
