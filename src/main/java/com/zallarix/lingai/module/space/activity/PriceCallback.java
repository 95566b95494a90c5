/*
 * Behaves exactly like RechargeCallback; it only gives the reload after a payment its own class.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

/**
 * The packages and balance loaded again after a payment.
 */
class PriceCallback extends RechargeCallback {

	PriceCallback(RechargeCoinActivity activity, Activity host) {
		super(activity, host);
	}
}
