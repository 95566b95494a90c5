/*
 * Starts a payment when the pay button is tapped, disabling the button first so that repeated taps
 * cannot start more requests.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.view.View;

import com.zallarix.lingai.device.DeviceRegistrar;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;

class PayClickListener implements View.OnClickListener {

	final PayAdapter.PayPanel payPanel;

	PayClickListener(PayAdapter.PayPanel payPanel) {
		this.payPanel = payPanel;
	}

	@Override
	public void onClick(View view) {
		payPanel.payButton.setEnabled(false);
		String identifier = DeviceIdentifier.getStoredIdentifier(payPanel.outer.context);
		// With a stored device identifier the panel pays at once; if the identifier is null or
		// empty, device info is loaded first using the panel's order callback.
		if (identifier != null && !identifier.equals("")) {
			payPanel.pay(identifier);
		} else {
			DeviceRegistrar.loadDeviceInfo(payPanel.orderCallback);
		}
	}
}
